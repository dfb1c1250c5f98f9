package com.sankuai.xm.im.cache;

import android.database.Cursor;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.db.DBDatabase;
import com.sankuai.xm.base.tinyorm.TinyORM;
import com.sankuai.xm.im.cache.bean.DBMessage;
import com.sankuai.xm.im.cache.bean.PersonalDBMessage;

import java.util.ArrayList;

class MessageDBProxy$39 implements Runnable {
    public final Callback callback;
    public final int limit;
    public final int status;
    public final MessageDBProxy proxy;
    public final Long ttl;
    public final short type;

    /**
     * Fixed to status 2 and at most 1000 rows, all read from msg_info.
     */
    public MessageDBProxy$39(final MessageDBProxy proxy, final Long ttl, final short type, final Callback callback) {
        this.proxy = proxy;
        this.status = 2;
        this.limit = 1000;
        this.ttl = ttl;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final ArrayList<DBMessage> value = (ArrayList<DBMessage>)new ArrayList();
        Cursor cursor = null;
        try {
            final DBDatabase database = this.proxy.dbProxy.getDatabase();
            // ttl must be non-null because it is unboxed here. For example, now 10,000 and ttl
            // 3,000 keep rows with cts from 7,000.
            final long minCts = System.currentTimeMillis() - this.ttl;
            String selection;
            String[] array;
            // A ttl of zero or less drops the time bound altogether.
            if (this.ttl <= 0L) {
                selection = "channel=? AND msgOppositeStatus=?";
                array = new String[] { String.valueOf(this.type), String.valueOf(this.status) };
            }
            else {
                selection = "cts>=? AND channel=? AND msgOppositeStatus=?";
                array = new String[] { String.valueOf(minCts), String.valueOf(this.type), String.valueOf(this.status) };
            }
            // There is no ORDER BY, so which 1000 rows come back is left to SQLite.
            if ((cursor = database.query("msg_info", null, selection, array, null, null, null, String.valueOf(this.limit))) == null) {
                // A null cursor reports failure 10019. An empty cursor still reports success with
                // an empty list.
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
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
