// Stands in for the IM SDK's database front: opens the signed-in user's SQLite file and runs the table proxies' work on it.
package com.sankuai.xm.im.cache;

import android.content.Context;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.callback.CallbackHelper;
import com.sankuai.xm.base.db.DBDatabase;
import com.sankuai.xm.base.db.DBOpenListener;
import com.sankuai.xm.base.systemdb.SysDBOpenHelper;
import com.sankuai.xm.base.tinyorm.TinyORM;
import com.sankuai.xm.im.cache.bean.DBSession;
import com.sankuai.xm.im.cache.bean.GroupDBMessage;
import com.sankuai.xm.im.cache.bean.PersonalDBMessage;
import com.sankuai.xm.im.cache.bean.PubDBMessage;
import com.sankuai.xm.im.message.bean.MsgAddition;
import com.sankuai.xm.im.session.entry.SessionStamp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DBProxy extends com.sankuai.xm.base.db.BaseDBProxy {
    public static final int VERSION = 1;
    static final Class<?>[] ENTITIES = {PersonalDBMessage.class, GroupDBMessage.class, PubDBMessage.class,
            DBSession.class, MsgAddition.class, SessionStamp.class};

    public static class Holder {
        public static final DBProxy instance = new DBProxy();
    }

    public static Context context;

    public final MessageDBProxy messageDBProxy = new MessageDBProxy(this);
    public final SessionDBProxy sessionDBProxy = new SessionDBProxy(this);
    private final SessionStampDBProxy sessionStampDBProxy = new SessionStampDBProxy(this);
    public long uid;
    private SysDBOpenHelper helper;
    private DBDatabase database;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static DBProxy getInstance() {
        return Holder.instance;
    }

    /** Opens (creating tables on first use) the database file of this uid. */
    public synchronized void openDatabase(long uid, boolean reopen, Callback<Boolean> callback) {
        if (database != null && this.uid == uid && !reopen) {
            CallbackHelper.onSuccess(callback, true);
            return;
        }
        releaseDatabase();
        this.uid = uid;
        helper = new SysDBOpenHelper();
        helper.init("im_" + uid + ".db", context, String.valueOf(uid), VERSION, new DBOpenListener() {
            @Override
            public void onCreate(DBDatabase db) {
                for (Class<?> entity : ENTITIES) {
                    TinyORM.getInstance().createTable(db, entity);
                }
            }

            @Override
            public void onUpgrade(DBDatabase db, int oldVersion, int newVersion) {
            }

            @Override
            public void onDowngrade(DBDatabase db, int oldVersion, int newVersion) {
            }
        }, null);
        database = helper.getWritableDatabase();
        CallbackHelper.onSuccess(callback, true);
    }

    public SessionStampDBProxy getSessionStampDBProxy() {
        return sessionStampDBProxy;
    }

    public synchronized void releaseDatabase() {
        messageDBProxy.clearCache();
        if (helper != null) {
            helper.close();
        }
        helper = null;
        database = null;
    }

    public synchronized boolean isReady() {
        return database != null;
    }

    public synchronized DBDatabase getDatabase() {
        if (database == null) {
            throw new IllegalStateException("IM database is not open");
        }
        return database;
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

    /** Runs the task on the caller's thread, one task at a time. */
    public boolean runSync(Runnable task) {
        synchronized (this) {
            if (database == null) {
                return false;
            }
            task.run();
            return true;
        }
    }

    /** Queues the task on the database thread, then reports to the callback. */
    public void runAsync(final Runnable task, final Callback<Void> callback) {
        executor.execute(() -> {
            try {
                if (runSync(task)) {
                    CallbackHelper.onSuccess(callback, null);
                } else {
                    CallbackHelper.onFailure(callback, 10019, "database not open");
                }
            } catch (RuntimeException e) {
                CallbackHelper.onFailure(callback, 10019, String.valueOf(e.getMessage()));
            }
        });
    }

    private final GroupOppositeDBProxy groupOppositeDBProxy = new GroupOppositeDBProxy(this);

    public GroupOppositeDBProxy getGroupOppositeDBProxy() {
        return groupOppositeDBProxy;
    }

    @Override
    public void execute(Runnable task, Callback<Void> callback) {
        runAsync(task, callback);
    }

    public void execute(Runnable task) {
        runAsync(task, null);
    }
}
