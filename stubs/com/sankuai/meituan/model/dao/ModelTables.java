// Stands in for the table statements of the model SDK's generated DAOs: creates or drops one table of the given columns.
package com.sankuai.meituan.model.dao;

import android.database.sqlite.SQLiteDatabase;

final class ModelTables {
    private ModelTables() {
    }

    static void create(SQLiteDatabase db, boolean ifNotExists, String table, String columns) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'" + table + "' (" + columns + ");");
    }

    static void drop(SQLiteDatabase db, String table) {
        db.execSQL("DROP TABLE IF EXISTS '" + table + "'");
    }
}
