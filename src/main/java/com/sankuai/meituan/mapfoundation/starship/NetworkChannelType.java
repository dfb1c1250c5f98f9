/*
 * Lists the two network channels a client can report through getChannelType.
 */
package com.sankuai.meituan.mapfoundation.starship;

//信使渠道枚举
public enum NetworkChannelType {
    OKHTTP,
    SHARK;
}
