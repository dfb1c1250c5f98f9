/*
 * Handles "reason" (deep-think) events. It maps the event status onto the message's deep-think
 * status, UI state and expand state, then marks the message as deep-think, either for the main
 * answer or for the better answer. For the better answer, the event is also passed to the injected
 * BetterAnswerDeepThinkDataUpdater. It always returns ProcessResult.empty(); IMChunkBean calls go
 * through ChunkEventHelper.
 */
package com.meituan.longcat.android.conversation.processor;

import com.meituan.longcat.android.conversation.pojo.DeepThinkStatusEnum;
import com.meituan.longcat.android.conversation.pojo.DeepThinkUIExpandStatusEnum;
import com.meituan.longcat.android.conversation.pojo.IMChunkBean;
import com.meituan.longcat.android.conversation.pojo.UIStateEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.conversation.pojo.UITextMessageEvent;

/**
 * 处理 "reason" 消息（深度思考）
 * 功能：标记为深度思考消息，设置消息状态和展开状态，处理 better answer 的数据
 */
public class ReasonEventProcessor implements ChunkEventProcessor {
    public final ThinkEventProcessor.BetterAnswerDeepThinkDataUpdater betterAnswerUpdater;

    public ReasonEventProcessor(ThinkEventProcessor.BetterAnswerDeepThinkDataUpdater betterAnswerUpdater) {
        this.betterAnswerUpdater = betterAnswerUpdater;
    }

    @Override
    public final boolean canHandle(UITextMessageEvent textMessageEvent) {
        return textMessageEvent != null && "reason".equals(textMessageEvent.getType());
    }

    @Override
    public final ProcessResult process(boolean isBetterAnswer, UITextMessageEvent textMessageEvent, UITextMessage message, String deepResearchState) {
        if (message == null || textMessageEvent == null) {
            return ProcessResult.empty();
        }

        // 设置深度思考状态
        String status = textMessageEvent.getStatus();
        // PROCESSING expands the area and sets the message to PRINTING. FINISHED only collapses
        // the area and leaves the message state alone. Any other status changes none of these, but
        // the message is still marked as deep-think below.
        if ("PROCESSING".equals(status)) {
            message.setDeepThinkStatusEnum(DeepThinkStatusEnum.PROCESSING);
            // 收到深度思考 非终态 设置状态为:『生成中』
            message.setState(UIStateEnum.PRINTING);
            // 收到深度思考信息后 展开状态变为默认
            message.setDeepThinkUIExpandStatusEnum(DeepThinkUIExpandStatusEnum.DEFAULT);
        } else if ("FINISHED".equals(status)) {
            message.setDeepThinkStatusEnum(DeepThinkStatusEnum.FINISHED);
            // 深度思考完成后 收起
            message.setDeepThinkUIExpandStatusEnum(DeepThinkUIExpandStatusEnum.CONTRACT);
        }

        // 标记是深度思考消息
        if (isBetterAnswer) {
            // better answer 的数据填到 bean 相关字段
            message.setBetterAnswerIsDeepThinkMsg(true);
            // The first argument is true because this branch runs only for the better answer. This
            // updater takes the event object, unlike the chunk-based DeepThinkDataUpdater that
            // SearchEventProcessor uses.
            betterAnswerUpdater.betterAnswerUpdateDeepThinkDataList(true, message, textMessageEvent, true);
        } else {
            // This main-answer flag is what SearchEventProcessor's chunk path checks when routing
            // search chunks into the deep-think list.
            message.setDeepThinkMsg(true);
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
