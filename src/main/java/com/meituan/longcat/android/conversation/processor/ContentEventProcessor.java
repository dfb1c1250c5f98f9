/*
 * Applies "content" and "create" stream events to a UITextMessage. The event overloads of
 * canHandle and process do the work, while the IMChunkBean overloads pass this processor to
 * ChunkEventHelper. Processing writes the trimmed text to either the main content or the
 * better-answer content. It then forces the message type to RECEIVE_TEXT, or to
 * RECEIVE_DEEP_RESEARCH_PROCESS in deep research mode, and collapses the deep-think area. It
 * always returns ProcessResult.empty(), so the caller is never told to stop.
 */
package com.meituan.longcat.android.conversation.processor;

import android.text.TextUtils;

import com.meituan.longcat.android.conversation.pojo.DeepThinkUIExpandStatusEnum;
import com.meituan.longcat.android.conversation.pojo.IMChunkBean;
import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;
import com.meituan.longcat.android.conversation.pojo.UIStateEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.conversation.pojo.UITextMessageEvent;

/**
 * 处理 "content" 消息，以及 "create" 消息
 */
public class ContentEventProcessor implements ChunkEventProcessor {

    public interface TPOTTimestampInitializer {
        void init();
    }

    /**
     * Callback run at the start of each accepted event, before the content is looked at; it is
     * supplied by whoever builds this processor.
     */
    public final TPOTTimestampInitializer timestampInitializer;

    public ContentEventProcessor(TPOTTimestampInitializer timestampInitializer) {
        this.timestampInitializer = timestampInitializer;
    }

    @Override
    public final boolean canHandle(UITextMessageEvent event) {
        if (event == null) {
            return false;
        }
        String type = event.getType();
        // "content" 和 "create" 事件都由此处理器处理
        return "content".equals(type) || "create".equals(type);
    }

    @Override
    public final ProcessResult process(boolean isBetterAnswer, UITextMessageEvent uiTextMessageEvent, UITextMessage uiTextMessage, String deepResearchState) {
        // This guard runs before the TPOT callback, so a call without a message or without an
        // event never triggers init().
        if (uiTextMessage == null || uiTextMessageEvent == null) {
            return ProcessResult.empty();
        }

        // 初始化 TPOT 时间戳
        timestampInitializer.init();
        // 获取content内容
        Object contentObj = uiTextMessageEvent.getContent();
        // Content is checked twice. A whitespace-only string such as "  " passes isEmpty here but
        // trims to empty below. In that case no text, state or type is written, yet the deep-think
        // area below is still collapsed.
        if (contentObj != null && !android.text.TextUtils.isEmpty(contentObj.toString())) {
            String content = contentObj.toString().trim();
            if (!content.isEmpty()) {
                // 更新 content 内容
                if (isBetterAnswer) {
                    // The better-answer path leaves the main state untouched; only the normal
                    // answer is moved to PRINTING.
                    uiTextMessage.setBetterAnswerContent(content);
                } else {
                    uiTextMessage.setContent(content);
                    // content事件状态设置为 PRINTING
                    uiTextMessage.setState(UIStateEnum.PRINTING);
                }
                // 根据消息类型设置 UI 类型
                final UIMessageTypeEnum currentType = uiTextMessage.getType();
                if (currentType != UIMessageTypeEnum.RECEIVE_TEXT) {
                    uiTextMessage.setType(UIMessageTypeEnum.RECEIVE_TEXT);
                }
                // 处理深度研究消息类型（仅在 deepResearchState 非 null 时执行）
                if (deepResearchState != null) {
                    // This overrides the RECEIVE_TEXT set just above, so in deep research mode the
                    // final type is always RECEIVE_DEEP_RESEARCH_PROCESS, and the state string is
                    // stored on the message.
                    uiTextMessage.setType(UIMessageTypeEnum.RECEIVE_DEEP_RESEARCH_PROCESS);
                    uiTextMessage.setDeepResearchState(deepResearchState);
                }
            }
            // 收到content后收起深度思考区域
            uiTextMessage.setDeepThinkUIExpandStatusEnum(DeepThinkUIExpandStatusEnum.CONTRACT);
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
