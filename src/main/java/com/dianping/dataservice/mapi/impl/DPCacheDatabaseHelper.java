/*
 * Defines the SQLite schema for three cache tables, c0, c1 and c2, using the table helpers
 * inherited from CacheDatabaseHelper.
 */
package com.dianping.dataservice.mapi.impl;

import android.database.sqlite.SQLiteDatabase;

import com.dianping.dataservice.cache.impl.CacheDatabaseHelper;

public class DPCacheDatabaseHelper extends CacheDatabaseHelper {
    @Override
    public final void onCreate(SQLiteDatabase db) {
        createTable(db, "c0");
        createTable(db, "c1");
        createTable(db, "c2");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropTable(db, "c0");
        dropTable(db, "c1");
        dropTable(db, "c2");
        // Recreating after the drops gives an upgraded database the same empty tables as a fresh
        // install, whatever the old and new version numbers are.
        onCreate(db);
    }
}
