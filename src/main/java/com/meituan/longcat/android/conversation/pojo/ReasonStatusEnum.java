/*
 * Two states, PROCESSING and FINISHED; unlike DeepThinkStatusEnum, there is no INIT value.
 */
package com.meituan.longcat.android.conversation.pojo;

/**
 * 推理状态
 */
public  enum ReasonStatusEnum {
    PROCESSING,
    FINISHED
}
