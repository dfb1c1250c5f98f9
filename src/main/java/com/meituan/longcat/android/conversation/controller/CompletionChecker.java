/*
 * Decides whether a UI message counts as finished, checking rules in order: null and deep-research
 * messages are complete, image series need PRINT_DONE or STREAM_DOWN, other image messages need
 * PRINT_DONE, and text needs non-empty content plus either a FINISHED chunk status or, while not
 * streaming, a print index past the content end together with a done state.
 */
package com.meituan.longcat.android.conversation.controller;

import android.text.TextUtils;

import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;
import com.meituan.longcat.android.conversation.pojo.UIStateEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;

public class CompletionChecker {
    public final StreamingStateProvider stateProvider;

    public interface StreamingStateProvider {
        boolean isStreaming();
    }

    public CompletionChecker() {
        // The only constructor fixes the streaming provider, so an instance cannot be given
        // another.
        androidx.constraintlayout.core.state.a_2 provider = androidx.constraintlayout.core.state.a_2.q;
        this.stateProvider = provider;
    }

    public final boolean isComplete(UITextMessage message) {
        boolean isStreaming;
        if (message == null) {
            return true;
        }
        if (message.getType() == UIMessageTypeEnum.RECEIVE_IMAGE_SERIES) {
            return message.getState() == UIStateEnum.PRINT_DONE || message.getState() == UIStateEnum.STREAM_DOWN;
        }
        if (message.getType() == UIMessageTypeEnum.RECEIVE_DEEP_RESEARCH) {
            return true;
        }
        if (message.isImageMsg()) {
            return message.getState() == UIStateEnum.PRINT_DONE;
        }
        String content = message.getContent();
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        // A FINISHED chunk status wins before any print-index check, so a message can be complete
        // while printing still lags behind.
        if ("FINISHED".equals(message.getChunkEventStatus())) {
            return true;
        }
        int length = content.length();
        int printIndex = message.getPrintIndex();
        isStreaming = this.stateProvider.isStreaming();
        // printIndex must exceed the length, not equal it: with 10 characters, printIndex 10 is
        // still incomplete and 11 moves on to the state check; finalizers set Integer.MAX_VALUE,
        // which always passes.
        if (isStreaming || printIndex <= length) {
            return false;
        }
        return message.getState() == UIStateEnum.STREAM_DOWN || message.getState() == UIStateEnum.PRINT_DONE;
    }
}
