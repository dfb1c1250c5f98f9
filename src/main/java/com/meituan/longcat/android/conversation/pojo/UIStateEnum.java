/*
 * Four display states, WAITING, PRINTING, STREAM_DOWN and PRINT_DONE, declared as plain constants.
 */
package com.meituan.longcat.android.conversation.pojo;

public enum UIStateEnum{
    WAITING ,
    PRINTING ,
    STREAM_DOWN ,
    PRINT_DONE ,
}
