/*
 * Applies "recommendDeepResearch" and "deepResearchMD" events to a message. The event content is
 * converted into a DeepResearchBean and stored together with the event timestamp. Once the stored
 * bean reports status "DONE", the message is marked PRINT_DONE and converted to
 * RECEIVE_DEEP_RESEARCH through the injected MessageTypeChangeHandler, whose answer decides
 * whether the caller is told to return. IMChunkBean calls are passed to ChunkEventHelper with this
 * processor.
 */
package com.meituan.longcat.android.conversation.processor;

import com.meituan.longcat.android.conversation.pojo.IMChunkBean;
import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;
import com.meituan.longcat.android.conversation.pojo.UIStateEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.conversation.pojo.UITextMessageEvent;
import com.meituan.longcat.android.net.models.conversation.DeepResearchBean;
import com.meituan.longcat.android.utils.GsonUtil;

/**
 * 处理深度研究相关的事件：recommendDeepResearch / deepResearchMD
 */
public class DeepResearchEventProcessor implements ChunkEventProcessor {
    /**
     * Performs the type switch; a true result means the stream should be finished and the caller
     * should return.
     */
    public final MessageTypeChangeHandler messageTypeHandler;

    public DeepResearchEventProcessor(MessageTypeChangeHandler messageTypeHandler) {
        this.messageTypeHandler = messageTypeHandler;
    }

    @Override
    public final boolean canHandle(UITextMessageEvent textMessageEvent) {
        if (textMessageEvent == null) {
            return false;
        }
        String type = textMessageEvent.getType();
        return "recommendDeepResearch".equals(type)
                || "deepResearchMD".equals(type);
    }

    @Override
    public final ProcessResult process(boolean isBetterAnswer, UITextMessageEvent textMessageEvent, UITextMessage message, String deepResearchState) {
        if (message == null || textMessageEvent == null) {
            return ProcessResult.empty();
        }
        // 更新 deepResearchBean
        Object deepResearchContent = textMessageEvent.getContent();
        if (deepResearchContent != null) {
            // Round-trips through JSON, so any content shape Gson can serialize, such as a parsed
            // map, becomes a typed DeepResearchBean.
            String json = GsonUtil.gson.toJson(deepResearchContent);
            DeepResearchBean deepResearchBean = GsonUtil.gson.fromJson(json, DeepResearchBean.class);
            message.setDeepResearchBean(deepResearchBean,textMessageEvent.getTimestamp());
        }

        // 检查状态，如果 DONE 需要转换消息类型并停止接收流
        DeepResearchBean deepResearchBean = message.getDeepResearchBean();
        // The bean is read back from the message rather than taken from the local parse. This way
        // the check sees whatever setDeepResearchBean stored, even when the current event carried
        // no content.
        if (deepResearchBean != null && "DONE".equals(deepResearchBean.status)) {
            // 收到深研完成态，设置消息状态为完成
            message.setState(UIStateEnum.PRINT_DONE);
            // 处理消息类型转换为 RECEIVE_DEEP_RESEARCH 类型
            boolean shouldFinishStream = messageTypeHandler.handleMessageTypeChange(message, UIMessageTypeEnum.RECEIVE_DEEP_RESEARCH, true);
            // The call above passed onlyFromReceiveText=true. A true answer yields (true, true) so
            // the caller returns; a false answer lets the caller carry on even though the state is
            // already PRINT_DONE.
            if (shouldFinishStream) {
                // 转换为新消息成功，需要停止接收流
                return new ProcessResult(true, true);
            } else {
                return ProcessResult.empty();
            }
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
