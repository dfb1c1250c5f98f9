package com.sankuai.xm.im.cache;

import android.content.ContentValues;

import com.sankuai.xm.base.db.DBDatabase;
import com.sankuai.xm.im.cache.bean.DBMessage;
import com.sankuai.xm.im.message.bean.Message;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

class MessageDBProxy$42 implements Runnable {
    public final MessageDBProxy proxy;
    public final int category;
    public final List msgIds;
    public final int msgOppositeStatus;

    /**
     * The table is fixed by category 2. msgIds must hold Long values.
     */
    public MessageDBProxy$42(final MessageDBProxy proxy, final List msgIds, final int msgOppositeStatus) {
        this.proxy = proxy;
        this.category = 2;
        this.msgIds = msgIds;
        this.msgOppositeStatus = msgOppositeStatus;
    }

    @Override
    public final void run() {
        final DBDatabase database = this.proxy.dbProxy.getDatabase();
        try {
            // All updates share one transaction. An exception mid-loop leaves
            // setTransactionSuccessful uncalled before endTransaction in finally. An empty msgIds
            // still opens and ends a transaction.
            this.proxy.dbProxy.beginTransaction(database);
            for (final Long msgId : (List<Long>) this.msgIds) {
                final ContentValues values = new ContentValues();
                values.put("msgOppositeStatus", this.msgOppositeStatus);
                database.update(this.proxy.getTableName(this.category), values, "msgId=?", new String[] { Long.toString(msgId) });
            }
            this.proxy.dbProxy.setTransactionSuccessful(database);
            // Caches are updated under lock, after success is marked but before the transaction
            // ends.
            synchronized (this.proxy.lock) {
                for (final Long msgId : (List<Long>) this.msgIds) {
                    final long longValue = msgId;
                    for (final String key : this.proxy.caches.keySet()) {
                        final MessageDBProxy.Cache cache = this.proxy.caches.get(key);
                        if (cache == null) {
                            continue;
                        }
                        boolean updated = false;
                        // Only category 2 caches are scanned. A match changes the cached message
                        // in place.
                        if (cache.sessionId.category == this.category) {
                            final Iterator iterator = cache.messages.entrySet().iterator();
                            while (iterator.hasNext()) {
                                final Message message = (DBMessage) ((Map.Entry) iterator.next()).getValue();
                                if (message != null && message.getMsgId() == longValue) {
                                    message.setMsgOppositeStatus(this.msgOppositeStatus);
                                    updated = true;
                                    break;
                                }
                            }
                        }
                        // Stop at the first cache holding this message
                        if (updated) {
                            break;
                        }
                    }
                }
            }
        }
        finally {
            if (database != null) {
                this.proxy.dbProxy.endTransaction(database);
            }
        }
    }
}
