/*
 * Reads and writes one cache table through SQLite. The table is keyed by K and also holds the time
 * T, the value blob V and the headers text H. Every operation is synchronized on this instance,
 * acquires a database from a DatabaseManager shared per SQLiteOpenHelper and releases it in
 * finally. Failures are printed and turned into sentinel results (null, false, 0 or −1) rather
 * than thrown. getTime(keepCount) and trimToTime are meant to be used as a pair to cut the table
 * down to its newest rows.
 */
package com.dianping.dataservice.cache.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dianping.dataservice.cache.ICacheDBOperate;

public class CacheDBOperateImpl implements ICacheDBOperate {
    /**
     * Shared by every instance built from the same helper, so all tables in one database use one
     * manager.
     */
    public DatabaseManager dbManager;
    public String tableName;

    public CacheDBOperateImpl(SQLiteOpenHelper helper, String tableName) {
        this.tableName = tableName;
        // The lookup and insert happen under the class lock so that two instances created
        // concurrently for one helper end up with the same manager.
        synchronized (DatabaseManager.class) {
            if (DatabaseManager.instances.containsKey(helper)) {
                this.dbManager = (DatabaseManager) DatabaseManager.instances.get(helper);
            } else {
                this.dbManager = new DatabaseManager(helper);
                DatabaseManager.instances.put(helper, this.dbManager);
            }
        }
    }

    /**
     * Returns null both when the key is absent and when the query fails.
     */
    @Override
    public final synchronized Cache get(String key) {
        Cursor cursor = null;
        SQLiteDatabase database = null;
        try {
            database = this.dbManager.acquireReadable();
            cursor = database.rawQuery("SELECT T,V,H FROM " + this.tableName + " WHERE K=?", new String[]{key});
            if (cursor.moveToFirst()) {
                // The column order is T,V,H, so index 1 is the data blob, index 0 the time and
                // index 2 the headers.
                return new Cache(cursor.getBlob(1), cursor.getLong(0), cursor.getString(2));
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                this.dbManager.release();
            }
        }
    }

    /**
     * Inserts the row, or replaces it whole if the key already exists; headers are left unset when
     * null.
     */
    @Override
    public final synchronized boolean insert(String key, byte[] value, long time, String headers) {
        SQLiteDatabase database = null;
        try {
            database = this.dbManager.acquireWritable();
            ContentValues contentValues = new ContentValues();
            contentValues.put("K", key);
            contentValues.put("T", Long.valueOf(time));
            contentValues.put("V", value);
            if (headers != null) {
                contentValues.put("H", headers);
            }
            // 5 = SQLiteDatabase.CONFLICT_REPLACE
            return database.insertWithOnConflict(this.tableName, null, contentValues, 5) > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (database != null) {
                this.dbManager.release();
            }
        }
    }

    /**
     * Returns the number of rows changed, which is 0 for an unknown key or on error. A null value
     * or null headers leaves that column as it was, which is what lets touch change only the time.
     */
    @Override
    public final synchronized int update(String key, byte[] value, long time, String headers) {
        SQLiteDatabase database = null;
        try {
            database = this.dbManager.acquireWritable();
            ContentValues contentValues = new ContentValues();
            contentValues.put("K", key);
            contentValues.put("T", Long.valueOf(time));
            if (value != null) {
                contentValues.put("V", value);
            }
            if (headers != null) {
                contentValues.put("H", headers);
            }
            return database.update(this.tableName, contentValues, "K=?", new String[]{key});
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (database != null) {
                this.dbManager.release();
            }
        }
    }

    /**
     * Deletes every row whose time is strictly below the given time and returns how many were
     * deleted.
     */
    @Override
    public final synchronized int trimToTime(long time) {
        SQLiteDatabase database = null;
        try {
            database = this.dbManager.acquireWritable();
            return database.delete(this.tableName, "T < " + time, null);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (database != null) {
                this.dbManager.release();
            }
        }
    }

    /**
     * True only when at least one row with this key was deleted.
     */
    @Override
    public final synchronized boolean remove(String key) {
        SQLiteDatabase database = null;
        try {
            database = this.dbManager.acquireWritable();
            return database.delete(this.tableName, "K = ?", new String[]{key}) > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (database != null) {
                this.dbManager.release();
            }
        }
    }

    /**
     * Empties the table; errors are printed and otherwise ignored.
     */
    @Override
    public final synchronized void clear() {
        SQLiteDatabase database = null;
        try {
            database = this.dbManager.acquireWritable();
            database.delete(this.tableName, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                this.dbManager.release();
            }
        }
    }

    /**
     * Row count of the table, or 0 if the query fails.
     */
    @Override
    public final synchronized int count() {
        Cursor cursor = null;
        SQLiteDatabase database = null;
        try {
            database = this.dbManager.acquireReadable();
            cursor = database.rawQuery("SELECT COUNT(*) FROM " + this.tableName, null);
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                this.dbManager.release();
            }
        }
    }

    /**
     * Changes only the stored time of an existing row; returns false for an absent key. The nested
     * calls re-enter this instance's lock.
     */
    @Override
    public final synchronized boolean touch(String key, long time) {
        if (getTime(key) < 0) {
            return false;
        }
        return update(key, null, time, null) > 0;
    }

    /**
     * Returns −1 both for an absent key and on error, which BlobCacheService.put uses as its "not
     * cached" test.
     */
    @Override
    public final synchronized long getTime(String key) {
        Cursor cursor = null;
        SQLiteDatabase database = null;
        try {
            database = this.dbManager.acquireReadable();
            cursor = database.rawQuery("SELECT T FROM " + this.tableName + " WHERE K=?", new String[]{key});
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
            return -1L;
        } catch (Exception e) {
            e.printStackTrace();
            return -1L;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                this.dbManager.release();
            }
        }
    }

    // Time of the oldest entry among the newest keepCount entries.
    @Override
    public final synchronized long getTime(int keepCount) {
        Cursor cursor = null;
        SQLiteDatabase database = null;
        try {
            database = this.dbManager.acquireReadable();
            // Example: with 10 rows and keepCount 3 the offset is 7, so the query returns the time
            // of the 8th oldest row. trimToTime with that time then keeps those 3 rows plus any
            // older rows that share its time. When the table holds keepCount rows or fewer, 0 is
            // returned and trimming by it deletes nothing.
            int offset = count() - keepCount;
            if (offset <= 0) {
                return 0L;
            }
            cursor = database.rawQuery("SELECT T FROM " + this.tableName + " ORDER BY T ASC LIMIT 1 OFFSET " + offset, null);
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
            return -1L;
        } catch (Exception e) {
            e.printStackTrace();
            return -1L;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                this.dbManager.release();
            }
        }
    }
}
