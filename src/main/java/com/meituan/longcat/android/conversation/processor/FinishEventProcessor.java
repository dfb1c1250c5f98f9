/*
 * Handles "finish" events. When the event carries text, it replaces the message content with that
 * trimmed text, and it copies the event's usage data onto the message. Both updates are
 * conditional, so a finish event without text or usage keeps the values built up by earlier
 * chunks. It never signals the caller to return; IMChunkBean calls are passed to ChunkEventHelper.
 */
package com.meituan.longcat.android.conversation.processor;

import android.text.TextUtils;

import com.meituan.longcat.android.conversation.pojo.IMChunkBean;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.conversation.pojo.UITextMessageEvent;

/**
 * 处理 "finish" 消息
 * 功能：解析 finish 事件，更新消息内容和 usage 字段
 */
public class FinishEventProcessor implements ChunkEventProcessor {
    @Override
    public final boolean canHandle(UITextMessageEvent textMessageEvent) {
        return textMessageEvent != null && "finish".equals(textMessageEvent.getType());
    }

    @Override
    public final ProcessResult process(boolean isBetterAnswer, UITextMessageEvent textMessageEvent, UITextMessage uiTextMessage, String deepResearchState) {
        if (uiTextMessage == null || textMessageEvent == null) {
            return ProcessResult.empty();
        }

        // 如果 finish 事件带有内容，则更新消息内容
        Object contentObj = textMessageEvent.getContent();
        // Text such as "  done  " is stored as "done"; whitespace-only text passes this check but
        // fails the length test below and is dropped.
        if (contentObj != null && !android.text.TextUtils.isEmpty(contentObj.toString())) {
            String content = contentObj.toString().trim();
            if (content.length() > 0) {
                uiTextMessage.setContent(content);
            }
        }

        // 更新 USAGE 字段：当服务端返回 usage 数据时
        if (textMessageEvent.getUsage() != null) {
            // A null usage is skipped rather than stored, so usage set by an earlier event is not
            // cleared.
            uiTextMessage.setUsage(textMessageEvent.getUsage());
        }

        return ProcessResult.empty();
    }

    @Override
    public final boolean canHandle(IMChunkBean imChunkBean) {
        return ChunkEventHelper.canHandleChunk(this, imChunkBean);
    }

    @Override
    public final ProcessResult process(boolean isBetterAnswer, IMChunkBean imChunkBean, UITextMessage uiTextMessage, String deepResearchState) {
        return ChunkEventHelper.dispatchChunk(this, isBetterAnswer, imChunkBean, uiTextMessage, deepResearchState);
    }
}
