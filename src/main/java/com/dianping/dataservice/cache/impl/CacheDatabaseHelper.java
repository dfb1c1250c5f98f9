/*
 * Opens the cache database and offers helpers that create or drop a cache table by name;
 * subclasses supply the open-helper lifecycle callbacks.
 */
package com.dianping.dataservice.cache.impl;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class CacheDatabaseHelper extends SQLiteOpenHelper {

    public final void createTable(SQLiteDatabase database, String tableName) {
        // K is the primary key, which is what lets insertWithOnConflict replace an existing row
        // for the same key.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (" + "K TEXT PRIMARY KEY, " + "T INT8, "
                + "H TEXT, " + "V BLOB);");
    }

    public final void dropTable(SQLiteDatabase database, String tableName) {
        database.execSQL("DROP TABLE IF EXISTS " + tableName);
    }

    public CacheDatabaseHelper() {
        // The database file is "mapi.db" at schema version 5.
        super(null, "mapi.db", null, 5);
    }
}
