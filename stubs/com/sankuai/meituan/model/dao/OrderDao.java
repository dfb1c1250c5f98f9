// Stand-in for the model SDK's generated order DAO: creates and drops its table (a = createTable, b = dropTable).
package com.sankuai.meituan.model.dao;

import android.database.sqlite.SQLiteDatabase;

public class OrderDao {
    public static final String TABLENAME = "myorder";

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        ModelTables.create(db, ifNotExists, TABLENAME, "'_id' INTEGER PRIMARY KEY ,'MOBILE' TEXT,'PORTION_BOOK' TEXT");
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
