package com.sankuai.xm.im.cache;

import android.database.Cursor;

import com.sankuai.xm.base.tinyorm.ResultValue;
import com.sankuai.xm.base.tinyorm.TinyORM;
import com.sankuai.xm.im.cache.bean.DBMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.utils.IMUtils;

import java.util.ArrayList;

class MessageDBProxy$16 implements Runnable {
    public MessageDBProxy proxy;
    public ResultValue result;
    public SessionId session;

    @Override
    public final void run() {
        final MessageDBProxy proxy = this.proxy;
        final SessionId session = this.session;
        MessageDBProxy.Cache cache = null;
        // The cache is looked up under lock, but startSts below is read outside it.
        synchronized (proxy.lock) {
            if (proxy.hasCache(session)) {
                cache = proxy.caches.get(session.getKey());
            }
        }
        final ArrayList<DBMessage> messages = (ArrayList<DBMessage>)new ArrayList();
        final long startSts = proxy.getStartSts(session);
        if (cache != null) {
            synchronized (proxy.lock) {
                // Complete when the cached range reaches back to startSts. For example, minSts 100
                // and startSts 150 give true.
                cache.isComplete = (cache.minSts <= startSts);
            }
        }
        final MessageDBProxy.MsgWhereArgs msgWhereArgs = new MessageDBProxy.MsgWhereArgs();
        msgWhereArgs.selection = "sts>=? AND msgStatus=?";
        // Only rows from startSts onward that also have msgStatus 7.
        msgWhereArgs.selectionArgs = new String[] { String.valueOf(startSts), String.valueOf(7) };
        final MessageDBProxy.MsgWhereArgs whereArgs = MessageDBProxy.buildSessionWhereArgs(session, msgWhereArgs);
        // A null where-clause skips the query and leaves the list empty.
        if (whereArgs != null) {
            final Cursor cursor = proxy.dbProxy.getDatabase().query(proxy.getTableName(session.category), null, whereArgs.selection, whereArgs.selectionArgs, null, null, null);
            final Class messageClass = proxy.getMessageClass(session.category);
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        do {
                            messages.add((DBMessage) TinyORM.getInstance().parse(messageClass, cursor));
                        } while (cursor.moveToNext());
                    }
                }
                finally {
                    cursor.close();
                }
            }
        }
        // Sorted before publishing. result.value is never null here, at worst an empty list.
        IMUtils.sortMessages(messages);
        this.result.value = messages;
    }
}
