package com.sankuai.xm.im.cache;

import android.content.ContentValues;

import com.sankuai.xm.base.db.DBDatabase;
import com.sankuai.xm.im.cache.bean.DBMessage;
import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.session.SessionId;

import java.util.Map;

class MessageDBProxy$40 implements Runnable {
    public final boolean excludeSelf;
    public final long maxSts;
    public final long minSts;
    public final int msgOppositeStatus;
    public final MessageDBProxy proxy;
    public final SessionId session;

    public MessageDBProxy$40(final MessageDBProxy proxy, final long minSts, final long maxSts, final boolean excludeSelf, final SessionId session) {
        this.proxy = proxy;
        this.msgOppositeStatus = 1;
        this.minSts = minSts;
        this.maxSts = maxSts;
        this.excludeSelf = excludeSelf;
        this.session = session;
    }

    @Override
    public final void run() {
        // A range with minSts above maxSts changes nothing.
        if (this.minSts > this.maxSts) {
            return;
        }
        final DBDatabase database = this.proxy.dbProxy.getDatabase();
        // Half-open range: sts above minSts, up to and including maxSts.
        final String str = "chatId=? AND peerUid=? AND channel=? AND sts<=? AND sts>?";
        String str2;
        // excludeSelf picks others' messages, otherwise only this user's own. The last argument is
        // always the own uid.
        if (this.excludeSelf) {
            str2 = str + " AND fromUid!=?";
        }
        else {
            str2 = str + " AND fromUid=?";
        }
        final String[] array = { String.valueOf(this.session.chatId), String.valueOf(this.session.peerUid), String.valueOf(this.session.channel), String.valueOf(this.maxSts), String.valueOf(this.minSts), String.valueOf(this.proxy.dbProxy.uid) };
        final ContentValues values = new ContentValues();
        values.put("msgOppositeStatus", Integer.valueOf(this.msgOppositeStatus));
        // Only pub_msg_info is updated in the database.
        database.update("pub_msg_info", values, str2, array);
        synchronized (this.proxy.lock) {
            final MessageDBProxy.Cache cache = this.proxy.caches.get(this.session.getKey());
            // Only caches of category 3, or 10 and above, are touched. The in-memory pass checks
            // sts against the same half-open range.
            if (cache != null && (cache.sessionId.category == 3 || cache.sessionId.category >= 10)) {
                for (final Object entry : cache.messages.entrySet()) {
                    final Message message = (DBMessage) ((Map.Entry) entry).getValue();
                    if (message == null || message.getSts() > this.maxSts || message.getSts() <= this.minSts) {
                        continue;
                    }
                    if (this.excludeSelf && message.getFromUid() != this.proxy.dbProxy.uid) {
                        message.setMsgOppositeStatus(1);
                    }
                    else {
                        // Skips own messages when excludeSelf is set, and others' messages when it
                        // is not.
                        if (this.excludeSelf || message.getFromUid() != this.proxy.dbProxy.uid) {
                            continue;
                        }
                        message.setMsgOppositeStatus(1);
                    }
                }
            }
        }
    }
}
