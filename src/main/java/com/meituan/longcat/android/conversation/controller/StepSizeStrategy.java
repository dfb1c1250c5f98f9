package com.meituan.longcat.android.conversation.controller;

import com.meituan.longcat.android.conversation.pojo.UITextMessage;

/**
 * 步长策略接口
 */
public interface StepSizeStrategy {
    /**
     * 计算步长
     * @param message 消息
     * @return 步长
     */
    int calculate(UITextMessage message);
}
