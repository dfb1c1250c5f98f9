package com.sankuai.xm.im.cache;

import com.sankuai.xm.base.tinyorm.ResultValue;

class MessageDBProxy$13 implements Runnable {
    public final int category;
    public final long msgId;
    public final MessageDBProxy proxy;
    public final ResultValue result;

    public MessageDBProxy$13(final MessageDBProxy proxy, final int category, final long msgId, final ResultValue result) {
        this.proxy = proxy;
        this.category = category;
        this.msgId = msgId;
        this.result = result;
    }

    @Override
    public final void run() {
        // Same as the uuid lookup but keyed by msgId. The caller reads result.value only after the
        // task runs.
        this.result.value = MessageDBProxy.queryMessageByMsgId(this.proxy, this.category, this.msgId);
    }
}
