/*
 * Checks one streamed chunk and routes its unwrapped event to a ChunkEventProcessor. If the chunk,
 * its event or the target message is null, dispatch returns ProcessResult.empty() and changes
 * nothing.
 */
package com.meituan.longcat.android.conversation.processor;

import com.meituan.longcat.android.conversation.pojo.IMChunkBean;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;

/**
 * 事件分发工具：判空、分发，无法处理时返回 empty。
 */
public final class ChunkEventHelper {

    public static ChunkEventProcessor.ProcessResult dispatchChunk(ChunkEventProcessor processor, boolean isContinue,
                                              IMChunkBean imChunkBean,
                                              UITextMessage currentAnswerTextMessage,
                                              String accumulatedContent) {
        if (currentAnswerTextMessage == null || imChunkBean == null || imChunkBean.getEvent() == null) {
            return ChunkEventProcessor.ProcessResult.empty();
        }
        // The event status is copied onto the message before the processor runs. isMessageFinished
        // in the receive view holder can then treat a FINISHED status as done, even when the
        // processor does nothing.
        currentAnswerTextMessage.setChunkEventStatus(imChunkBean.getEvent().getStatus());
        return processor.process(isContinue, imChunkBean.getEvent(),
                currentAnswerTextMessage, accumulatedContent);
    }

    public static boolean canHandleChunk(ChunkEventProcessor processor, IMChunkBean imChunkBean) {
        return imChunkBean != null && imChunkBean.getEvent() != null && processor.canHandle(imChunkBean.getEvent());
    }
}
