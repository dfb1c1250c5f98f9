/*
 * Creates and maintains the SQLite resource table through SQLiteOpenHelper callbacks. onCreate
 * builds the table and a unique index on name, business and version, while any schema version
 * change, up or down, drops the table and rebuilds it empty, discarding every stored row.
 */
package com.meituan.met.mercury.load.repository.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ResourceDbHelper extends SQLiteOpenHelper {

    protected ResourceDbHelper() {
        super((Context) null, (String) null, 0, (SQLiteDatabase.OpenParams) null);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS resource (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name TEXT NOT NULL," +
                "business TEXT NOT NULL," +
                "version TEXT NOT NULL," +
                "md5 TEXT NOT NULL," +
                "tags TEXT," +
                "url TEXT," +
                "localPath TEXT NOT NULL," +
                "updateTime INTEGER NOT NULL," +
                "mode INTEGER NOT NULL DEFAULT 0," +
                "isNewest INTEGER NOT NULL DEFAULT 0," +
                "deleteState INTEGER NOT NULL DEFAULT 0," +
                "extraData BLOB" +
                ")");
        // The unique index makes a second row with the same name, business and version fail to
        // insert, so each resource version is stored at most once.
        db.execSQL("CREATE UNIQUE INDEX index_resource ON resource (" +
                "name, " +
                "business, " +
                "version)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS resource");
        onCreate(db);
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Downgrades reuse the upgrade path, so moving to a lower version also wipes and recreates
        // the table.
        onUpgrade(db, oldVersion, newVersion);
    }
}
