package com.meituan.longcat.android.conversation.controller;

import android.os.Handler;

import com.meituan.longcat.android.conversation.pojo.IMEventUsage;
import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;
import com.meituan.longcat.android.conversation.pojo.UIStateEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.utils.LogUtil;

/**
 * Finalizer for image messages, where the end of the stream also counts as the end of printing.
 */
public class ImageMessageFinalizer implements MessageFinalizer {
    public final Handler handler;
    public final int messageWhat;

    public ImageMessageFinalizer(Handler handler) {
        this.handler = handler;
        this.messageWhat = 5;
    }

    @Override // com.meituan.longcat.android.conversation.controller.MessageFinalizer
    public final boolean canHandle(UITextMessage uITextMessage) {
        return uITextMessage != null && uITextMessage.isImageMsg();
    }

    @Override // com.meituan.longcat.android.conversation.controller.MessageFinalizer
    public final boolean finalize(UITextMessage uITextMessage, UIStateEnum uIStateEnum, String str, boolean z, IMEventUsage iMEventUsage) {
        LogUtil.logWithTag("ImageMessageFinalizer", "ImageMessageFinalizer | finalize | 对于 image 消息来讲，STREAM_DONE == PRINT_DONE");
        uITextMessage.setState(UIStateEnum.PRINT_DONE);
        // MAX_VALUE puts printIndex past any content length, so printing reads as finished.
        uITextMessage.setPrintIndex(Integer.MAX_VALUE);
        // A null or empty str keeps the existing content.
        if (str != null && !str.isEmpty()) {
            uITextMessage.setContent(str);
            LogUtil.logWithTag("ImageMessageFinalizer", "ImageMessageFinalizer | finalize | 更新图片消息 content = " + str);
        }
        uITextMessage.setUsage(iMEventUsage);
        uITextMessage.setLegalMsg(z);
        // A message flagged as not legal is downgraded to plain received text.
        if (!uITextMessage.isLegalMsg()) {
            uITextMessage.setType(UIMessageTypeEnum.RECEIVE_TEXT);
        }
        // The handler is notified only after every field is set, so it reads the finished message.
        this.handler.sendEmptyMessage(this.messageWhat);
        return true;
    }

    @Override // com.meituan.longcat.android.conversation.controller.MessageFinalizer
    public final boolean finalize(UITextMessage uITextMessage, String str, boolean z, IMEventUsage iMEventUsage) {
        return MessageFinalizeHelper.finalizeWithoutState(this, uITextMessage, str, z, iMEventUsage);
    }
}
