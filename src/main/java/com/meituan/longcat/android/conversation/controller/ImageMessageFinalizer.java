/*
 * MessageFinalizer for image messages: it marks the message fully printed at once, replaces its
 * content only when new content is given, records usage and legality, turns an illegal message
 * into plain received text, and then sends an empty message with what 5 to the handler it was
 * given. The overload without a state delegates to MessageFinalizeHelper.
 */
package com.meituan.longcat.android.conversation.controller;

import android.os.Handler;

import com.meituan.longcat.android.conversation.pojo.IMEventUsage;
import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;
import com.meituan.longcat.android.conversation.pojo.UIStateEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.utils.LogUtil;

public class ImageMessageFinalizer implements MessageFinalizer {
    public final Handler handler;
    public final int messageWhat;

    public ImageMessageFinalizer(Handler handler) {
        this.handler = handler;
        // Every finalize sends this what code, so the handler's owner must match on the same
        // value.
        this.messageWhat = 5;
    }

    @Override // com.meituan.longcat.android.conversation.controller.MessageFinalizer
    public final boolean canHandle(UITextMessage message) {
        return message != null && message.isImageMsg();
    }

    @Override // com.meituan.longcat.android.conversation.controller.MessageFinalizer
    public final boolean finalize(UITextMessage message, UIStateEnum newState, String content, boolean isLegal, IMEventUsage usage) {
        LogUtil.logWithTag("ImageMessageFinalizer", "ImageMessageFinalizer | finalize | 对于 image 消息来讲，STREAM_DONE == PRINT_DONE");
        message.setState(UIStateEnum.PRINT_DONE);
        // Integer.MAX_VALUE puts the print index past any content length, so print-index checks
        // such as CompletionChecker's pass at once.
        message.setPrintIndex(Integer.MAX_VALUE);
        // A null or empty content keeps the existing content.
        if (content != null && !content.isEmpty()) {
            message.setContent(content);
            LogUtil.logWithTag("ImageMessageFinalizer", "ImageMessageFinalizer | finalize | 更新图片消息 content = " + content);
        }
        message.setUsage(usage);
        message.setLegalMsg(isLegal);
        // Reads back the flag just set, so isLegal false turns the message into RECEIVE_TEXT.
        if (!message.isLegalMsg()) {
            message.setType(UIMessageTypeEnum.RECEIVE_TEXT);
        }
        // Sent last, after every field is set, so the handler sees the finished message.
        this.handler.sendEmptyMessage(this.messageWhat);
        return true;
    }

    @Override // com.meituan.longcat.android.conversation.controller.MessageFinalizer
    public final boolean finalize(UITextMessage message, String content, boolean isLegal, IMEventUsage usage) {
        // Delegates to MessageFinalizeHelper with this finalizer as the target.
        return MessageFinalizeHelper.finalizeWithoutState(this, message, content, isLegal, usage);
    }
}
