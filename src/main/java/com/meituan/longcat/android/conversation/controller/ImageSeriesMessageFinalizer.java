/*
 * MessageFinalizer for messages of type RECEIVE_IMAGE_SERIES: it ends the message in PRINT_DONE
 * with the print index pushed past any content, stores usage and legality, and sends what 5 to the
 * handler. Unlike the single-image finalizer it never changes content or type, whatever isLegal
 * is.
 */
package com.meituan.longcat.android.conversation.controller;

import android.os.Handler;

import com.meituan.longcat.android.conversation.pojo.IMEventUsage;
import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;
import com.meituan.longcat.android.conversation.pojo.UIStateEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.utils.LogUtil;

public class ImageSeriesMessageFinalizer implements MessageFinalizer {
    public final Handler handler;
    public final int messageWhat;

    public ImageSeriesMessageFinalizer(Handler handler) {
        this.handler = handler;
        this.messageWhat = 5;
    }

    @Override // com.meituan.longcat.android.conversation.controller.MessageFinalizer
    public final boolean canHandle(UITextMessage message) {
        return message != null && message.getType() == UIMessageTypeEnum.RECEIVE_IMAGE_SERIES;
    }

    @Override // com.meituan.longcat.android.conversation.controller.MessageFinalizer
    public final boolean finalize(UITextMessage message, UIStateEnum newState, String content, boolean isLegal, IMEventUsage usage) {
        LogUtil.logWithTag("ImageSeriesMessageFinalizer", "ImageSeriesMessageFinalizer | finalize | 组图消息结束");
        message.setState(UIStateEnum.PRINT_DONE);
        // MAX_VALUE makes any print-index comparison against content length pass.
        message.setPrintIndex(Integer.MAX_VALUE);
        message.setUsage(usage);
        message.setLegalMsg(isLegal);
        this.handler.sendEmptyMessage(this.messageWhat);
        return true;
    }

    @Override // com.meituan.longcat.android.conversation.controller.MessageFinalizer
    public final boolean finalize(UITextMessage message, String content, boolean isLegal, IMEventUsage usage) {
        return MessageFinalizeHelper.finalizeWithoutState(this, message, content, isLegal, usage);
    }
}
