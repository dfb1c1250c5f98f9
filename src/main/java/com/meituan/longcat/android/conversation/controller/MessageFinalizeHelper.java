/*
 * Supplies the four-argument finalize by forwarding to the five-argument MessageFinalizer.finalize
 * with a null state, which TextMessageFinalizer treats as leaving the message state unchanged.
 */
package com.meituan.longcat.android.conversation.controller;

import com.meituan.longcat.android.conversation.pojo.IMEventUsage;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;

/**
 * 消息收尾辅助类
 */
public final class MessageFinalizeHelper {
    
    /**
     * 通用收尾实现（无状态变更）
     * 实现 finalize(message, content, isLegal, usage) 的默认逻辑
     */
    public static boolean finalizeWithoutState(
            MessageFinalizer finalizer,
            UITextMessage message, 
            String content, 
            boolean isLegal, 
            IMEventUsage usage) {
        return finalizer.finalize(message, null, content, isLegal, usage);
    }
}
