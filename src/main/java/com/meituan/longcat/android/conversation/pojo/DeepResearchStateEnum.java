/*
 * Three deep research states, NONE, INIT and START, with no behaviour.
 */
package com.meituan.longcat.android.conversation.pojo;

public enum DeepResearchStateEnum {
    NONE ,
    INIT ,
    START
}
