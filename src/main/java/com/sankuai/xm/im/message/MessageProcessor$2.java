package com.sankuai.xm.im.message;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.IMMessage;

/**
 * First step of a pre-processable send. The message is saved with status 3 and then handed to the
 * caller's pre-process hook.
 */
class MessageProcessor$2 implements Runnable {
    public final IMClient.SendMessagePreProcessableCallback val$callback;
    public final boolean val$flag;
    public final IMMessage val$message;
    public final MessageProcessor this$0;

    public MessageProcessor$2(MessageProcessor processor, IMMessage message, IMClient.SendMessagePreProcessableCallback callback, boolean flag) {
        this.this$0 = processor;
        this.val$message = message;
        this.val$callback = callback;
        this.val$flag = flag;
    }

    @Override
    public final void run() {
        this.val$message.setMsgStatus(3);
        // If the save fails, the hook is never called and the send fails at once with code 10019.
        if (this.this$0.saveMessage(this.val$message)) {
            this.val$callback.onStatusChanged(this.val$message, this.val$message.getMsgStatus());
            this.val$callback.onPreProcess(this.val$message, new MessageProcessor$2$1(this));
        } else {
            this.this$0.handleSendFailure(this.val$message, 10019, 1, this.val$callback);
        }

    }
}
