/*
 * Adapts SQLiteOpenHelper's create, upgrade and downgrade callbacks to a DBOpenListener, wrapping
 * the platform database in a fresh SysDBDatabase for each call so the listener sees only the
 * DBDatabase interface. With no listener the callbacks do nothing, and the helper still records
 * the new schema version.
 */
package com.sankuai.xm.base.systemdb;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.sankuai.xm.base.db.DBOpenListener;

public class SysSQLiteOpenHelper extends SQLiteOpenHelper {
    public DBOpenListener listener;

    public SysSQLiteOpenHelper(String uid, Context context, String name, int version, DBOpenListener openListener, DatabaseErrorHandler errorHandler) {
        // Passing null as the cursor factory uses the platform's default cursors.
        super(context, name, null, version, errorHandler);
        this.listener = openListener;
        TextUtils.isEmpty(uid);
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        if (listener != null) {
            SysDBDatabase database = new SysDBDatabase();
            database.database = sqLiteDatabase;
            listener.onCreate(database);
        }
    }

    @Override
    public final void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        if (listener != null) {
            SysDBDatabase database = new SysDBDatabase();
            database.database = sqLiteDatabase;
            // Because onDowngrade is overridden, a lower requested version reaches the listener
            // instead of the platform's default failure.
            listener.onDowngrade(database, oldVersion, newVersion);
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        if (listener != null) {
            SysDBDatabase database = new SysDBDatabase();
            database.database = sqLiteDatabase;
            listener.onUpgrade(database, oldVersion, newVersion);
        }
    }
}
