package com.meituan.longcat.android.conversation.controller;

import android.os.Handler;

import com.meituan.longcat.android.conversation.pojo.IMEventUsage;
import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;
import com.meituan.longcat.android.conversation.pojo.UIStateEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.utils.LogUtil;

/**
 * Finalizer for image-series messages, matched by type instead of by isImageMsg.
 */
public class ImageSeriesMessageFinalizer implements MessageFinalizer {
    public final Handler handler;
    public final int messageWhat;

    public ImageSeriesMessageFinalizer(Handler handler) {
        this.handler = handler;
        this.messageWhat = 5;
    }

    @Override // com.meituan.longcat.android.conversation.controller.MessageFinalizer
    public final boolean canHandle(UITextMessage uITextMessage) {
        return uITextMessage != null && uITextMessage.getType() == UIMessageTypeEnum.RECEIVE_IMAGE_SERIES;
    }

    @Override // com.meituan.longcat.android.conversation.controller.MessageFinalizer
    public final boolean finalize(UITextMessage uITextMessage, UIStateEnum uIStateEnum, String str, boolean z, IMEventUsage iMEventUsage) {
        LogUtil.logWithTag("ImageSeriesMessageFinalizer", "ImageSeriesMessageFinalizer | finalize | 组图消息结束");
        uITextMessage.setState(UIStateEnum.PRINT_DONE);
        uITextMessage.setPrintIndex(Integer.MAX_VALUE);
        uITextMessage.setUsage(iMEventUsage);
        uITextMessage.setLegalMsg(z);
        // The handler is notified only after every field is set, so it reads the finished message.
        this.handler.sendEmptyMessage(this.messageWhat);
        return true;
    }

    @Override // com.meituan.longcat.android.conversation.controller.MessageFinalizer
    public final boolean finalize(UITextMessage uITextMessage, String str, boolean z, IMEventUsage iMEventUsage) {
        return MessageFinalizeHelper.finalizeWithoutState(this, uITextMessage, str, z, iMEventUsage);
    }
}
