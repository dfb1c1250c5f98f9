/*
 * Picks a print step-size strategy from two facts about a message: whether it is a deep-think
 * message and whether its state is STREAM_DOWN, giving four combinations.
 */
package com.meituan.longcat.android.conversation.controller;

import com.meituan.longcat.android.conversation.pojo.UIStateEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;

/**
 * 步长策略工厂
 */
public class StepSizeStrategyFactory {
  
    public static StepSizeStrategy createForMessage(UITextMessage message) {
        // A null message gets the normal, non-stream-down strategy; every call builds a new
        // strategy object.
        if (message == null) {
            return new NormalNormalStrategy(); // 默认策略
        }
        
        // 判断是否处于 STREAM_DOWN 状态
        boolean isStreamDown = message.getState() == UIStateEnum.STREAM_DOWN;
        
        // 根据消息类型和状态选择策略
        if (message.isDeepThinkMsg()) {
            return isStreamDown ? new DeepThinkStreamDownStrategy() : new DeepThinkNormalStrategy();
        } else {
            return isStreamDown ? new NormalStreamDownStrategy() : new NormalNormalStrategy();
        }
    }

}
