package com.sankuai.xm.im.cache;

class MessageDBProxy$34 implements Runnable {
    public final MessageDBProxy proxy;
    public final String[] uuids;

    public MessageDBProxy$34(final MessageDBProxy proxy, final String[] uuids) {
        this.proxy = proxy;
        this.uuids = uuids;
    }

    @Override
    public final void run() {
        // Does nothing until the database is ready. The uuids are not kept for a later attempt.
        if (!this.proxy.isDBReady()) {
            return;
        }
        MessageDBProxy.deleteByUuids(this.proxy, this.uuids, false);
    }
}
