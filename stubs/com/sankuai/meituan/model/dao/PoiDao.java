// Stand-in for the model SDK's generated point-of-interest DAO: creates and drops its table (a = createTable, b = dropTable).
package com.sankuai.meituan.model.dao;

import android.database.sqlite.SQLiteDatabase;

public class PoiDao {
    public static final String TABLENAME = "POI";

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        ModelTables.create(db, ifNotExists, TABLENAME, "'_id' INTEGER PRIMARY KEY ,'NAME' TEXT,'ADDR' TEXT,'LAT' REAL,'LNG' REAL");
    }

    public static void dropTable(SQLiteDatabase db) {
        ModelTables.drop(db, TABLENAME);
    }

    public static void a(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists);
    }

    public static void b(SQLiteDatabase db) {
        dropTable(db);
    }
}
