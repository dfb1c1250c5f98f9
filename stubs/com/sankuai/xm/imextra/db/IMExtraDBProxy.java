// Stands in for the IM extras' database front: the signed-in user's IM database (im.cache.DBProxy), with the tag table made on first use.
package com.sankuai.xm.imextra.db;

import com.sankuai.xm.base.db.DBDatabase;
import com.sankuai.xm.base.tinyorm.TinyORM;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.imextra.impl.sessionpresent.db.DBSessionMsgSpecialTag;

public class IMExtraDBProxy {
    private DBDatabase prepared;

    public synchronized DBDatabase getDatabase() {
        DBDatabase db = DBProxy.getInstance().getDatabase();
        if (db != prepared) {
            TinyORM.getInstance().createTable(db, DBSessionMsgSpecialTag.class);
            prepared = db;
        }
        return db;
    }

    /** sync: run on the caller's thread (skipped when the database is not open); else on the database thread. */
    public void execute(Runnable task, boolean sync) {
        if (sync) {
            DBProxy.getInstance().runSync(task);
        } else {
            DBProxy.getInstance().execute(task);
        }
    }

    public void beginTransaction(DBDatabase db) {
        db.beginTransaction();
    }

    public void setTransactionSuccessful(DBDatabase db) {
        db.setTransactionSuccessful();
    }

    public void endTransaction(DBDatabase db) {
        db.endTransaction();
    }
}
