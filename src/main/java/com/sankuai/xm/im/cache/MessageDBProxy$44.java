/*
 * Loads at most one message for a session between two sts bounds on a channel, with fromNet set to
 * true. The task writes the query result into a shared ResultValue, which the caller reads after
 * run has finished.
 */
package com.sankuai.xm.im.cache;

import com.sankuai.xm.base.tinyorm.ResultValue;
import com.sankuai.xm.im.session.SessionId;

class MessageDBProxy$44 implements Runnable {
    public final MessageDBProxy proxy;
    public final ResultValue result;
    public final SessionId session;
    public final long startSts;
    public final long endSts;
    public final short channel;
    public final int limit;
    public final boolean fromNet;

    /**
     * The limit is fixed at 1 and fromNet at true; the session, sts bounds and channel come from
     * the caller.
     */
    public MessageDBProxy$44(final MessageDBProxy proxy, final ResultValue result, final SessionId session, final long startSts, final long endSts, final short channel) {
        this.proxy = proxy;
        this.result = result;
        this.session = session;
        this.startSts = startSts;
        this.endSts = endSts;
        this.limit = 1;
        this.channel = channel;
        this.fromNet = true;
    }

    @Override
    public final void run() {
        // result.value is overwritten with whatever queryMessagesBetween returns, including null
        // or an empty list.
        this.result.value = MessageDBProxy.queryMessagesBetween(this.proxy, this.session, this.startSts, this.endSts, this.limit, this.channel, this.fromNet, true);
    }
}
