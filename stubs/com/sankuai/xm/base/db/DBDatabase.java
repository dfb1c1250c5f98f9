// Stands in for the IM SDK's database contract; SysDBDatabase implements it over Android's SQLite.
package com.sankuai.xm.base.db;

import android.content.ContentValues;
import android.database.Cursor;

public interface DBDatabase {
    void beginTransaction();

    void beginTransactionNonExclusive();

    void close();

    int delete(String table, String whereClause, String[] whereArgs);

    void disableWriteAheadLogging();

    boolean enableWriteAheadLogging();

    void endTransaction();

    void execSQL(String sql);

    String getPath();

    boolean inTransaction();

    long insert(String table, String nullColumnHack, ContentValues values);

    long insertWithOnConflict(String table, String nullColumnHack, ContentValues initialValues, int conflictAlgorithm);

    boolean isOpen();

    boolean isReadOnly();

    boolean isWriteAheadLoggingEnabled();

    Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);

    Cursor rawQuery(String sql, String[] selectionArgs);

    long replace(String table, String nullColumnHack, ContentValues initialValues);

    void setTransactionSuccessful();

    int update(String table, ContentValues values, String whereClause, String[] whereArgs);

    void execSQL(String sql, Object[] sqlArgs);

    Cursor query(String tableName, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder);

    Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder, String limit);
}
