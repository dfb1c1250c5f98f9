/*
 * Deep think progress states INIT, PROCESSING and FINISHED, declared as plain constants.
 */
package com.meituan.longcat.android.conversation.pojo;

public  enum DeepThinkStatusEnum {
    INIT,

    PROCESSING,

    FINISHED
}
