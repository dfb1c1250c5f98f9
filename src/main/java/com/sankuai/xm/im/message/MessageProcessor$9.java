package com.sankuai.xm.im.message;

import java.util.List;

class MessageProcessor$9 implements Runnable {
    public final MessageProcessor this$0;
    public final int val$fromType;
    public final int val$toType;
    public final List val$list;
    public final long val$time;

    public MessageProcessor$9(MessageProcessor processor, List list, long time) {
        this.this$0 = processor;
        // The transition is fixed: messages in status 3 move to status 6. Only the list and time
        // vary per task.
        this.val$fromType = 3;
        this.val$toType = 6;
        this.val$list = list;
        this.val$time = time;
    }

    @Override
    public final void run() {
        this.this$0.changeMessagesStatus(this.val$fromType, this.val$toType, this.val$list, this.val$time);
    }
}
