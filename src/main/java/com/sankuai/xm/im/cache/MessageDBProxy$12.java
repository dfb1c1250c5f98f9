package com.sankuai.xm.im.cache;

import com.sankuai.xm.base.tinyorm.ResultValue;

class MessageDBProxy$12 implements Runnable {
    public final int category;
    public final String msgUuid;
    public final MessageDBProxy proxy;
    public final ResultValue result;

    public MessageDBProxy$12(final MessageDBProxy proxy, final int category, final String msgUuid, final ResultValue result) {
        this.proxy = proxy;
        this.category = category;
        this.msgUuid = msgUuid;
        this.result = result;
    }

    @Override
    public final void run() {
        // Fills the caller's holder. result.value is set only once this task has run, so read it
        // afterwards.
        this.result.value = MessageDBProxy.queryMessageByUuid(this.proxy, this.category, this.msgUuid);
    }
}
