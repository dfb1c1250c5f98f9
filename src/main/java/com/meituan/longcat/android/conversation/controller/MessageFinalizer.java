/*
 * Contract for finishing a streamed message: canHandle selects the finalizer for a message, and
 * the two finalize overloads apply the end state with or without an explicit new state, each
 * returning a boolean.
 */
package com.meituan.longcat.android.conversation.controller;

import com.meituan.longcat.android.conversation.pojo.IMEventUsage;
import com.meituan.longcat.android.conversation.pojo.UIStateEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;

public interface MessageFinalizer {
    boolean canHandle(UITextMessage message);

    boolean finalize(UITextMessage message, UIStateEnum newState, String content, boolean isLegal, IMEventUsage usage);

    boolean finalize(UITextMessage message, String content, boolean isLegal, IMEventUsage usage);
}
