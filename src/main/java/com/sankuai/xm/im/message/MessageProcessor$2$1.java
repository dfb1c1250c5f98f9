package com.sankuai.xm.im.message;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.message.bean.IMMessage;

/**
 * Continuation after the pre-process hook. It revalidates the message the hook returns, then
 * prepares and sends it.
 */
class MessageProcessor$2$1 implements Callback<IMMessage> {
    public final MessageProcessor$2 this$1;

    public MessageProcessor$2$1(MessageProcessor$2 task) {
        this.this$1 = task;
    }

    @Override
    public final void onSuccess(IMMessage message) {
        // cts is read before validation. A positive cts is copied into sts; a zero or negative one
        // leaves both timestamps untouched.
        long sts = message.getCts();
        int errorCode = this.this$1.this$0.validateMessage(message, this.this$1.val$flag, false);
        if (errorCode != 0) {
            // A validation error goes through onFailure, so the original message fails with status
            // 4.
            this.onFailure(errorCode, (String)null);
        } else {
            if (sts > 0L) {
                message.setCts(sts);
                message.setSts(sts);
            }

            this.this$1.this$0.prepareSend(message, this.this$1.val$callback);
            this.this$1.this$0.doSendMessage(message, false, this.this$1.val$callback);
        }
    }

    @Override
    public final void onFailure(int errorCode, String msg) {
        this.this$1.this$0.handleSendFailure(this.this$1.val$message, errorCode, 4, this.this$1.val$callback);
    }
}
