// Stands in for the IM SDK's open helper over Android's SQLite (the plain, unencrypted variant).
package com.sankuai.xm.base.systemdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;

import com.sankuai.xm.base.db.DBCorruptException;
import com.sankuai.xm.base.db.DBDatabase;
import com.sankuai.xm.base.db.DBErrorHandler;
import com.sankuai.xm.base.db.DBException;
import com.sankuai.xm.base.db.DBOpenHelper;
import com.sankuai.xm.base.db.DBOpenListener;

public class SysDBOpenHelper implements DBOpenHelper {
    public SysSQLiteOpenHelper helper;

    public static DBException convertException(RuntimeException e) {
        if (e instanceof DBException) {
            return (DBException) e;
        }
        return e instanceof SQLiteDatabaseCorruptException ? new DBCorruptException(e) : new DBException(e);
    }

    @Override
    public void init(String dbFilePath, Context context, String key, int version, DBOpenListener listener, DBErrorHandler handler) {
        helper = new SysSQLiteOpenHelper(key, context, dbFilePath, version, listener, null);
    }

    @Override
    public DBDatabase getWritableDatabase() {
        try {
            SysDBDatabase database = new SysDBDatabase();
            database.database = helper.getWritableDatabase();
            return database;
        } catch (RuntimeException e) {
            throw convertException(e);
        }
    }

    @Override
    public boolean isEncrypted() {
        return false;
    }

    @Override
    public DBDatabase openDatabase(Context context, String path, String key) {
        SysDBDatabase database = new SysDBDatabase();
        database.database = SQLiteDatabase.openOrCreateDatabase(path, null);
        return database;
    }

    @Override
    public void close() {
        if (helper != null) {
            helper.close();
        }
    }

    @Override
    public int dataMigrate(Context context, String uid, boolean isPinDB, String dbPath, boolean override) {
        return 0;
    }
}
