/*
 * Holds one public resolution time field and has no behaviour.
 */
package com.meituan.cronet.nativec;

public class CronetResolveIP {
    public long resolveTime;
}
