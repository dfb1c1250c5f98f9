/*
 * Reads up to 1000 rows from the proxy's table for category 2 that match a channel and have
 * msgOppositeStatus 2. It parses each row into a PersonalDBMessage and gives the list to the
 * callback. A null cursor goes to onFailure instead, and the cursor is closed in every case.
 */
package com.sankuai.xm.im.cache;

import android.database.Cursor;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.tinyorm.TinyORM;
import com.sankuai.xm.im.cache.bean.DBMessage;
import com.sankuai.xm.im.cache.bean.PersonalDBMessage;

import java.util.ArrayList;

class MessageDBProxy$43 implements Runnable {
    public final Callback callback;
    public final int category;
    public final short channel;
    public final int limit;
    public final int msgOppositeStatus;
    public final MessageDBProxy proxy;

    /**
     * Only channel and callback come from the caller; the status, category and row limit are fixed
     * at 2, 2 and 1000.
     */
    public MessageDBProxy$43(final MessageDBProxy proxy, final short channel, final Callback callback) {
        this.proxy = proxy;
        this.msgOppositeStatus = 2;
        this.category = 2;
        this.limit = 1000;
        this.channel = channel;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final ArrayList<DBMessage> value = (ArrayList<DBMessage>)new ArrayList();
        Cursor cursor = null;
        try {
            // Sorting by sts DESC before the LIMIT of 1000 means the newest 1000 matching rows are
            // kept.
            cursor = this.proxy.dbProxy.getDatabase().query(this.proxy.getTableName(this.category), null, "channel=? AND msgOppositeStatus=? ", new String[] { String.valueOf(this.channel), String.valueOf(this.msgOppositeStatus) }, null, null, "sts DESC", String.valueOf(this.limit));
            if (cursor == null) {
                // A null cursor reports code 10019 with an empty message, and onSuccess is not
                // called.
                this.callback.onFailure(10019, "");
            }
            else {
                while (cursor.moveToNext()) {
                    value.add((DBMessage) TinyORM.getInstance().parse(PersonalDBMessage.class, cursor));
                }
                this.callback.onSuccess(value);
            }
        }
        finally {
            // The close runs even if parsing or the callback throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
