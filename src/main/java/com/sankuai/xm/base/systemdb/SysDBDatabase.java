/*
 * Wraps an Android SQLiteDatabase behind the DBDatabase interface. Every method follows one
 * pattern: if the wrapped database has not been set, it returns a fixed default (no-op, false, -1,
 * null or an empty path) instead of throwing. Otherwise it forwards the call, and any
 * RuntimeException from the platform is passed to SysDBOpenHelper.convertException, whose result
 * is thrown in its place. The database field is filled in by the code that creates the wrapper, as
 * SysSQLiteOpenHelper does before handing it to listener callbacks.
 */
package com.sankuai.xm.base.systemdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sankuai.xm.base.db.DBDatabase;

public class SysDBDatabase implements DBDatabase {
    /**
     * Platform database that all calls delegate to; null makes each method fall back to its
     * default, so it must be assigned before the wrapper is of use.
     */
    public SQLiteDatabase database;

    @Override
    public final void beginTransaction() {
        try {
            if (database == null) {
                return;
            }
            // Starts an exclusive transaction; callers pair it with setTransactionSuccessful and
            // endTransaction, and with a null database all three become no-ops.
            database.beginTransaction();
        } catch (RuntimeException e) {
            throw SysDBOpenHelper.convertException(e);
        }
    }

    @Override
    public final void beginTransactionNonExclusive() {
        try {
            if (database == null) {
                return;
            }
            // The non-exclusive form lets other connections keep reading while this transaction
            // writes when write-ahead logging is on.
            database.beginTransactionNonExclusive();
        } catch (RuntimeException e) {
            throw SysDBOpenHelper.convertException(e);
        }
    }

    @Override
    public final void close() {
        try {
            if (database == null) {
                return;
            }
            // Closes the wrapped database but leaves the field set, so later calls reach the
            // closed platform object and its errors go through the conversion below.
            database.close();
        } catch (RuntimeException e) {
            throw SysDBOpenHelper.convertException(e);
        }
    }

    @Override
    public final int delete(String table, String whereClause, String[] whereArgs) {
        try {
            if (database == null) {
                // -1 marks a missing database and can't be confused with a real row count, which
                // is zero or more; for example, a delete that matches nothing returns 0.
                return -1;
            }
            return database.delete(table, whereClause, whereArgs);
        } catch (RuntimeException e) {
            throw SysDBOpenHelper.convertException(e);
        }
    }

    @Override
    public final void disableWriteAheadLogging() {
        try {
            if (database == null) {
                return;
            }
            database.disableWriteAheadLogging();
        } catch (RuntimeException e) {
            throw SysDBOpenHelper.convertException(e);
        }
    }

    @Override
    public final boolean enableWriteAheadLogging() {
        try {
            if (database == null) {
                return false;
            }
            // Returns false both when no database is set and when the platform refuses to enable
            // write-ahead logging, so the two cases can't be told apart here.
            return database.enableWriteAheadLogging();
        } catch (RuntimeException e) {
            throw SysDBOpenHelper.convertException(e);
        }
    }

    @Override
    public final void endTransaction() {
        try {
            if (database == null) {
                return;
            }
            // The platform commits on end only if setTransactionSuccessful was called since the
            // matching begin, and rolls back otherwise.
            database.endTransaction();
        } catch (RuntimeException e) {
            throw SysDBOpenHelper.convertException(e);
        }
    }

    @Override
    public final void execSQL(String sql) {
        try {
            if (database == null) {
                return;
            }
            database.execSQL(sql);
        } catch (RuntimeException e) {
            throw SysDBOpenHelper.convertException(e);
        }
    }

    @Override
    public final String getPath() {
        try {
            if (database == null) {
                return "";
            }
            return database.getPath();
        } catch (RuntimeException e) {
            throw SysDBOpenHelper.convertException(e);
        }
    }

    @Override
    public final boolean inTransaction() {
        try {
            if (database == null) {
                return false;
            }
            // False here also covers the case with no database, so after a beginTransaction that
            // was a no-op this still reports no transaction.
            return database.inTransaction();
        } catch (RuntimeException e) {
            throw SysDBOpenHelper.convertException(e);
        }
    }

    @Override
    public final long insert(String table, String nullColumnHack, ContentValues values) {
        try {
            if (database == null) {
                return -1;
            }
            // Matches the platform's own -1 result for a failed insert, so callers check one value
            // whether the database is missing or the row was not inserted.
            return database.insert(table, nullColumnHack, values);
        } catch (RuntimeException e) {
            throw SysDBOpenHelper.convertException(e);
        }
    }

    @Override
    public final long insertWithOnConflict(String table, String nullColumnHack, ContentValues initialValues, int conflictAlgorithm) {
        try {
            if (database == null) {
                return -1;
            }
            // conflictAlgorithm is passed through unchanged and takes the SQLiteDatabase CONFLICT_
            // constants.
            return database.insertWithOnConflict(table, nullColumnHack, initialValues, conflictAlgorithm);
        } catch (RuntimeException e) {
            throw SysDBOpenHelper.convertException(e);
        }
    }

    @Override
    public final boolean isOpen() {
        try {
            if (database == null) {
                return false;
            }
            return database.isOpen();
        } catch (RuntimeException e) {
            throw SysDBOpenHelper.convertException(e);
        }
    }

    @Override
    public final boolean isReadOnly() {
        try {
            if (database == null) {
                // With no database this reports false, the same as a writable database; combine it
                // with isOpen to tell them apart.
                return false;
            }
            return database.isReadOnly();
        } catch (RuntimeException e) {
            throw SysDBOpenHelper.convertException(e);
        }
    }

    @Override
    public final boolean isWriteAheadLoggingEnabled() {
        try {
            if (database == null) {
                return false;
            }
            return database.isWriteAheadLoggingEnabled();
        } catch (RuntimeException e) {
            throw SysDBOpenHelper.convertException(e);
        }
    }

    @Override
    public final Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        try {
            if (database == null) {
                // Every query path returns null instead of a Cursor when no database is set, so
                // callers must check for null before reading or closing the result.
                return null;
            }
            return database.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        } catch (RuntimeException e) {
            throw SysDBOpenHelper.convertException(e);
        }
    }

    @Override
    public final Cursor rawQuery(String sql, String[] selectionArgs) {
        try {
            if (database == null) {
                return null;
            }
            return database.rawQuery(sql, selectionArgs);
        } catch (RuntimeException e) {
            throw SysDBOpenHelper.convertException(e);
        }
    }

    @Override
    public final long replace(String table, String nullColumnHack, ContentValues initialValues) {
        try {
            if (database == null) {
                return -1;
            }
            // Inserts the row or replaces an existing one that clashes on a unique constraint,
            // returning the row id, or -1 as with insert.
            return database.replace(table, nullColumnHack, initialValues);
        } catch (RuntimeException e) {
            throw SysDBOpenHelper.convertException(e);
        }
    }

    @Override
    public final void setTransactionSuccessful() {
        try {
            if (database == null) {
                return;
            }
            database.setTransactionSuccessful();
        } catch (RuntimeException e) {
            throw SysDBOpenHelper.convertException(e);
        }
    }

    @Override
    public final int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        try {
            if (database == null) {
                // -1 for a missing database, versus the platform's count of changed rows, which is
                // 0 when the where clause matches none.
                return -1;
            }
            return database.update(table, values, whereClause, whereArgs);
        } catch (RuntimeException e) {
            throw SysDBOpenHelper.convertException(e);
        }
    }

    @Override
    public final void execSQL(String sql, Object[] sqlArgs) {
        try {
            if (database == null) {
                return;
            }
            database.execSQL(sql, sqlArgs);
        } catch (RuntimeException e) {
            throw SysDBOpenHelper.convertException(e);
        }
    }

    @Override
    public final Cursor query(String tableName, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder) {
        try {
            if (database == null) {
                return null;
            }
            return database.query(tableName, columns, selection, selectionArgs, groupBy, having, sortOrder);
        } catch (RuntimeException e) {
            throw SysDBOpenHelper.convertException(e);
        }
    }

    @Override
    public final Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder, String limit) {
        try {
            if (database == null) {
                return null;
            }
            return database.query(table, columns, selection, selectionArgs, groupBy, having, sortOrder, limit);
        } catch (RuntimeException e) {
            throw SysDBOpenHelper.convertException(e);
        }
    }
}
