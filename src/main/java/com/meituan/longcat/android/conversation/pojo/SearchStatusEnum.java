/*
 * Search progress states NONE, PROCESSING and FINISHED, declared as plain constants.
 */
package com.meituan.longcat.android.conversation.pojo;

public enum SearchStatusEnum {

    NONE ,
    PROCESSING ,
    FINISHED
}
