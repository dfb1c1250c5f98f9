// Stands in for the IM SDK's group tables' database front: the signed-in user's IM database (im.cache.DBProxy) and its thread.
package com.sankuai.xm.group.db;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.db.DBDatabase;
import com.sankuai.xm.im.cache.DBProxy;

public class PersonalDBProxy {
    public DBDatabase getDatabase() {
        return DBProxy.getInstance().getDatabase();
    }

    public void endTransaction(DBDatabase db) {
        DBProxy.getInstance().endTransaction(db);
    }

    /** Queues the task on the database thread, then reports to the callback. */
    public void execute(Runnable task, Callback callback) {
        DBProxy.getInstance().execute(task, callback);
    }

    /** Runs the task on the caller's thread; false when the database is not open. */
    public boolean executeSync(Runnable task, boolean wait) {
        return DBProxy.getInstance().runSync(task);
    }
}
