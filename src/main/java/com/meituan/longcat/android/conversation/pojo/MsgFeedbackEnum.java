package com.meituan.longcat.android.conversation.pojo;

/**
 * Ordinals run LIKE 0, UNLIKE 1, NONE 2, so NONE is last rather than first.
 */
public enum MsgFeedbackEnum {
    /**
     * like the reply message
     */
    LIKE,
    /**
     * not like the reply message
     */
    UNLIKE,
    /**
     * no feedback given for the reply message
     */
    NONE;
}
