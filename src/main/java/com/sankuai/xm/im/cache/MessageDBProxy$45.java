/*
 * Queries up to 100 messages for a session between startSts and endSts on channel 0, with fromNet
 * false. It then narrows a non-empty result before storing it in the shared ResultValue, and the
 * caller reads that value after run has finished.
 */
package com.sankuai.xm.im.cache;

import com.sankuai.xm.base.tinyorm.ResultValue;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.im.cache.bean.DBMessage;
import com.sankuai.xm.im.session.SessionId;

import java.util.ArrayList;
import java.util.List;

class MessageDBProxy$45 implements Runnable {
    public final short channel;
    public final long endSts;
    public final boolean fromNet;
    public final int limit;
    public final MessageDBProxy proxy;
    public final ResultValue result;
    public final SessionId session;
    public final long startSts;

    /**
     * limit, channel and fromNet are fixed at 100, 0 and false, so only the session and sts range
     * can change.
     */
    public MessageDBProxy$45(final MessageDBProxy proxy, final SessionId session, final long startSts, final long endSts, final ResultValue result) {
        this.proxy = proxy;
        this.session = session;
        this.startSts = startSts;
        this.endSts = endSts;
        this.limit = 100;
        this.channel = 0;
        this.fromNet = false;
        this.result = result;
    }

    @Override
    public final void run() {
        final List messages = MessageDBProxy.queryMessagesBetween(this.proxy, this.session, this.startSts, this.endSts, this.limit, this.channel, this.fromNet, false);
        // CollectionUtils.isEmpty covers both a null and an empty list, so either one skips the
        // filter.
        if (!CollectionUtils.isEmpty(messages)) {
            // Keep only messages without a server msgId or of type 12
            final ArrayList<DBMessage> value = (ArrayList<DBMessage>)new ArrayList();
            for (int j = 0; j < messages.size(); ++j) {
                final DBMessage dbMessage = (DBMessage)messages.get(j);
                // For example, a message with msgId 0 is kept, msgId 5 with type 12 is kept, and
                // msgId 5 with type 1 is dropped.
                if (dbMessage.getMsgId() <= 0L || dbMessage.getMsgType() == 12) {
                    value.add(dbMessage);
                }
            }
            this.result.value = value;
        }
        else {
            // Here result.value receives the unfiltered query result, which may be null or empty.
            this.result.value = messages;
        }
    }
}
