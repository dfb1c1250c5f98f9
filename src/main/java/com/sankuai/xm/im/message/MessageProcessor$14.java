package com.sankuai.xm.im.message;

import com.sankuai.xm.im.cache.DBProxy;

/**
 * Runs a query of message records on the message database proxy.
 */
class MessageProcessor$14 implements Runnable {
    @Override
    public final void run() {
        DBProxy.getInstance().messageDBProxy.queryMessageRecords();
        throw null;
    }
}
