// Stand-in for the model SDK's generated deal DAO: creates and drops its table (a = createTable, b = dropTable).
package com.sankuai.meituan.model.dao;

import android.database.sqlite.SQLiteDatabase;

public class DealDao {
    public static final String TABLENAME = "deal";

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        ModelTables.create(db, ifNotExists, TABLENAME, "'_id' INTEGER PRIMARY KEY ,'ENDTIME' INTEGER,'STARTTIME' INTEGER,'MENU' TEXT,'MEALCOUNT' TEXT,'TERMS' TEXT,'PRICECALENDAR' TEXT,'ATTRJSON' TEXT,'NEWRATING' TEXT,'HOWUSE' TEXT,'TAG' TEXT,'KTVPLAN' TEXT,'NEARESTPOI' TEXT,'CAMPAIGNS' TEXT,'SECURITYINFO' TEXT,'OPTIONALATTRS' TEXT,'SALESTAG' TEXT,'RDPLOC' TEXT,'RECOMMENDATION' TEXT,'POIS' TEXT,'PACKAGES' TEXT,'SHIKE' TEXT");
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
