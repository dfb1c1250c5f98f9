package com.sankuai.xm.im.cache;

import com.sankuai.xm.base.db.DBDatabase;
import com.sankuai.xm.im.session.SessionId;

class MessageDBProxy$27 implements Runnable {
    public final long cts;
    public final MessageDBProxy proxy;
    public final SessionId session;

    public MessageDBProxy$27(final MessageDBProxy proxy, final long cts, final SessionId session) {
        this.proxy = proxy;
        this.cts = cts;
        this.session = session;
    }

    @Override
    public final void run() {
        final DBDatabase database = this.proxy.dbProxy.getDatabase();
        final MessageDBProxy.MsgWhereArgs msgWhereArgs = new MessageDBProxy.MsgWhereArgs();
        // Strictly older than cts, so a row whose cts equals it is kept.
        msgWhereArgs.selection = "cts<?";
        msgWhereArgs.selectionArgs = new String[] { this.cts + "" };
        final MessageDBProxy.MsgWhereArgs whereArgs = MessageDBProxy.buildSessionWhereArgs(this.session, msgWhereArgs);
        if (whereArgs != null) {
            // Listeners are told only when at least one row was deleted. A null where-clause skips
            // the delete entirely.
            if (database.delete(this.proxy.getTableName(this.session.category), whereArgs.selection, whereArgs.selectionArgs) > 0) {
                MessageDBProxy.onMessagesDeleted(this.proxy, this.session, this.cts);
            }
        }
    }
}
