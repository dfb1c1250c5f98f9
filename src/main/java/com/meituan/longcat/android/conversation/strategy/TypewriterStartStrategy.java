package com.meituan.longcat.android.conversation.strategy;

import com.meituan.longcat.android.conversation.pojo.IMChunkBean;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;

/**
 * 打字机启动策略接口
 * 用于判断是否启动打字机效应
 */
public interface TypewriterStartStrategy {
    /**
     * 判断是否应该启动打字机效应
     *
     * @param imChunkBean 流式数据块
     * @param currentTextMessage 当前消息对象
     * @return true 表示启动打字机，false 表示不启动
     */
    boolean shouldStartTypewriter(IMChunkBean imChunkBean, UITextMessage currentTextMessage);
}
