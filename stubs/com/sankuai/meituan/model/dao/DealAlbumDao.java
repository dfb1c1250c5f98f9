// Stand-in for the model SDK's generated deal album DAO: creates and drops its table (a = createTable, b = dropTable).
package com.sankuai.meituan.model.dao;

import android.database.sqlite.SQLiteDatabase;

public class DealAlbumDao {
    public static final String TABLENAME = "deal_album";

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        ModelTables.create(db, ifNotExists, TABLENAME, "'ID' INTEGER PRIMARY KEY AUTOINCREMENT ,'DID' INTEGER,'PIC' TEXT,'THUMB' TEXT,'DESC' TEXT");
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
