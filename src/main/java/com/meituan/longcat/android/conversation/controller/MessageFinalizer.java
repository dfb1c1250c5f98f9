package com.meituan.longcat.android.conversation.controller;

import com.meituan.longcat.android.conversation.pojo.IMEventUsage;
import com.meituan.longcat.android.conversation.pojo.UIStateEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;

/**
 * Completes a message when its stream ends. The finalize implementations dereference the message
 * without a null check, so canHandle must pass first.
 */
public interface MessageFinalizer {
    boolean canHandle(UITextMessage uITextMessage);

    boolean finalize(UITextMessage uITextMessage, UIStateEnum uIStateEnum, String str, boolean z, IMEventUsage iMEventUsage);

    boolean finalize(UITextMessage uITextMessage, String str, boolean z, IMEventUsage iMEventUsage);
}
