/*
 * Handles stream events of type "think" by passing them to three injected callbacks, and keeps no
 * state of its own. Every path returns ProcessResult.empty(). A raw chunk runs the timestamp
 * initializer and then the deep-think updater with updateLastSession false. An unwrapped event
 * reaches only the better-answer updater, with updateLastMsg true, and only for messages flagged
 * as better-answer deep-think.
 */
package com.meituan.longcat.android.conversation.processor;

import com.meituan.longcat.android.conversation.pojo.IMChunkBean;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.conversation.pojo.UITextMessageEvent;

public class ThinkEventProcessor implements ChunkEventProcessor {
    public interface TPOTTimestampInitializer {
        void init();
    }
    public interface DeepThinkDataUpdater {
        void updateDeepThinkDataList(boolean isContinue, UITextMessage currentAnswerTextMessage,
                                     IMChunkBean event, boolean updateLastSession);
    }

    public interface BetterAnswerDeepThinkDataUpdater {
        void betterAnswerUpdateDeepThinkDataList(boolean isContinue, UITextMessage currentTextMessage,
                                                 UITextMessageEvent event, boolean updateLastMsg);
    }

    public final TPOTTimestampInitializer initializer;
    public final DeepThinkDataUpdater deepThinkDataUpdater;
    public final BetterAnswerDeepThinkDataUpdater betterAnswerDeepThinkUpdater;

    public ThinkEventProcessor(TPOTTimestampInitializer initializer, DeepThinkDataUpdater deepThinkDataUpdater, BetterAnswerDeepThinkDataUpdater betterAnswerDeepThinkUpdater) {
        this.deepThinkDataUpdater = deepThinkDataUpdater;
        this.betterAnswerDeepThinkUpdater = betterAnswerDeepThinkUpdater;
        this.initializer = initializer;
    }

    @Override
    public boolean canHandle(UITextMessageEvent message) {
        // The match is exact and case-sensitive, so a null event or any other type, including
        // "Think", is rejected.
        return message != null && "think".equals(message.getType());
    }
    @Override
    public ProcessResult process(boolean isContinue, UITextMessageEvent event, UITextMessage currentAnswerTextMessage, String accumulatedContent) {
        // Messages without the better-answer deep-think flag are ignored, so a plain think event
        // sent through this overload changes nothing.
        if (currentAnswerTextMessage.isBetterAnswerIsDeepThinkMsg()){
            betterAnswerDeepThinkUpdater.betterAnswerUpdateDeepThinkDataList(isContinue,currentAnswerTextMessage,event,true);
        }
        return ProcessResult.empty();
    }

    @Override
    public boolean canHandle(IMChunkBean message) {
        // The helper unwraps the chunk and calls the event overload above, so both overloads
        // accept the same chunks.
        return ChunkEventHelper.canHandleChunk(this,message);
    }
    @Override
    public ProcessResult process(boolean isContinue, IMChunkBean imChunkBean, UITextMessage currentAnswerTextMessage,
                                 String accumulatedContent) {
        if (currentAnswerTextMessage == null || imChunkBean == null || imChunkBean.getEvent() == null) {
            return ProcessResult.empty();
        }
        // This runs on every accepted think chunk, not only the first, so the initializer must
        // tolerate repeated calls.
        initializer.init();
        deepThinkDataUpdater.updateDeepThinkDataList(isContinue, currentAnswerTextMessage, imChunkBean, false);
        return ProcessResult.empty();
    }
}
