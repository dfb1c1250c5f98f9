package com.sankuai.xm.im.cache;

import android.content.ContentValues;

import com.sankuai.xm.base.db.DBDatabase;

/**
 * Marks this sender's messages older than sts as state 4 where they were in state 3, and as state
 * 16 where they were in state 14. Then clears sendingCheckTime.
 */
class MessageDBProxy$1 implements Runnable {
    public final long fromUid;
    public final MessageDBProxy proxy;
    public final long sts;

    public MessageDBProxy$1(final MessageDBProxy proxy, final long fromUid, final long sts) {
        this.proxy = proxy;
        this.fromUid = fromUid;
        this.sts = sts;
    }

    @Override
    public final void run() {
        final DBDatabase database = this.proxy.dbProxy.getDatabase();
        final ContentValues values = new ContentValues();
        values.put("msgStatus", 4);
        final ContentValues values2 = new ContentValues();
        values2.put("msgStatus", 16);
        // Status 3 becomes 4 and status 14 becomes 16 for this sender's messages older than sts
        final String[] array = { Long.toString(this.fromUid), Integer.toString(3), this.sts + "" };
        final String[] array2 = { Long.toString(this.fromUid), Integer.toString(14), this.sts + "" };
        // The two value sets write different states, so a row changed by one update cannot match
        // the other's status filter.
        database.update("msg_info", values, "fromUid=? AND msgStatus=? AND sts <?", array);
        database.update("msg_info", values2, "fromUid=? AND msgStatus=? AND sts <?", array2);
        database.update("grp_msg_info", values, "fromUid=? AND msgStatus=? AND sts <?", array);
        database.update("grp_msg_info", values2, "fromUid=? AND msgStatus=? AND sts <?", array2);
        // pub_msg_info only gets the 3 to 4 change.
        database.update("pub_msg_info", values, "fromUid=? AND msgStatus=? AND sts <?", array);
        // Cleared only after all five updates have run.
        this.proxy.sendingCheckTime = 0L;
    }
}
