/*
 * Handles "eventError" events. It writes the trimmed error text into the message, marks the
 * message as not legal and as sensitive, and resets its messageId to 0. It also renames the event
 * itself to "content", so a later canHandle check on the same event object sees that type, which
 * ContentEventProcessor accepts. It returns ProcessResult.empty(), so callers continue;
 * IMChunkBean calls go through ChunkEventHelper.
 */
package com.meituan.longcat.android.conversation.processor;

import android.text.TextUtils;

import com.meituan.longcat.android.conversation.pojo.IMChunkBean;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.conversation.pojo.UITextMessageEvent;

/**
 * 处理 "eventError" 消息
 * 功能：用错误内容填充消息，设置敏感状态
 */
public class ErrorEventProcessor implements ChunkEventProcessor {
    @Override
    public final boolean canHandle(UITextMessageEvent textMessageEvent) {
        return textMessageEvent != null && "eventError".equals(textMessageEvent.getType());
    }

    @Override
    public final ProcessResult process(boolean isBetterAnswer, UITextMessageEvent textMessageEvent, UITextMessage uiTextMessage, String deepResearchState) {
        if (uiTextMessage == null || textMessageEvent == null) {
            return ProcessResult.empty();
        }

        // 如果包含 content 内容，则填充消息（对所有消息类型都应用）
        Object contentObj = textMessageEvent.getContent();
        // Blank or whitespace-only content leaves the existing message text unchanged, but the
        // type rename and the flags below are still applied.
        if (contentObj != null && !android.text.TextUtils.isEmpty(contentObj.toString())) {
            String content = contentObj.toString().trim();
            if (!content.isEmpty()) {
                uiTextMessage.setContent(content);
            }
        }

        // 将事件类型改为 content
        textMessageEvent.setType("content");
        uiTextMessage.setLegalMsg(false);
        uiTextMessage.setSensitive(true);
        // 清空messageId
        uiTextMessage.setMessageId(0);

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
