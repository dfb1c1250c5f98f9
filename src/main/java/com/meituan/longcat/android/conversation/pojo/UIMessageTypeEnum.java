/*
 * Seven message item kinds: SEND, five RECEIVE_ variants covering text, images and deep research,
 * and FOOTER.
 */
package com.meituan.longcat.android.conversation.pojo;

public enum UIMessageTypeEnum {
    SEND,
    RECEIVE_TEXT,           // 文本回复

    RECEIVE_IMAGE,          // 单图
    RECEIVE_IMAGE_SERIES,   // 系列图
    RECEIVE_DEEP_RESEARCH_PROCESS ,
    RECEIVE_DEEP_RESEARCH ,

    FOOTER    ;
}
