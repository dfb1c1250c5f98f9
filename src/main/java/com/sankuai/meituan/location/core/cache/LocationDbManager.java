/*
 * Caches location snapshots in the LocationDbHelper table and reads them back for native code.
 * addDbCache encrypts the Wi-Fi, cell and location strings and inserts one row, optionally
 * reporting the insert outcome. queryAll decrypts every row into a DbCache and collects their
 * native handles in a DbCacheInfo whose handle it returns. deleteExcessData trims by row count and
 * deleteExpireInfo trims by age. Each operation lazily creates the helper and reopens the database
 * if it is closed, and most operations close it in finally, so every call opens the database
 * afresh.
 */
package com.sankuai.meituan.location.core.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.sankuai.meituan.location.core.ContextProvider;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.report.MTLocationReport;
import com.sankuai.meituan.location.core.utils.EncryptUtils;

import java.util.concurrent.ConcurrentHashMap;

public class LocationDbManager {

    //数据库实例
    private volatile SQLiteDatabase db;

    /**
     * Created on first use by any operation and reused afterwards.
     */
    private LocationDbHelper helper;

    private final Context context = ContextProvider.getContext();

    private static final String TAG = "LocationDbManager ";

    /**
     * Labels for the int type codes used in insert reports; GPS_GEO rows also skip the Wi-Fi and
     * cell columns.
     */
    public enum DbType {
        POST("post"),
        POST_AFTER_DB("post_after_db"),
        GPS_GEO("gps_geo");

        private final String type;

        DbType(String s) {
            this.type = s;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Only the location, Wi-Fi and cell strings are encrypted; geohash and Wi-Fi type are stored
     * as given, and the time is stored as decimal text.
     */
    @WorkerThread
    private void addDbCache(
            long currentTimeMillis, String locationStr, String geoHashStr, String wifiResult,
            String cellResult, String wifiType, int type, boolean isReportToRiper) {
        try {
            ContentValues values = new ContentValues();
            values.clear();
            // Any type other than 0 or 1 maps to GPS_GEO, so such rows leave WIFI and CELL null.
            if (getDbType(type) != DbType.GPS_GEO) {
                values.put(LocationDbHelper.WIFI_COLUMN, encryptStr(wifiResult));
                values.put(LocationDbHelper.CELL_COLUMN, encryptStr(cellResult));
            }
            values.put(LocationDbHelper.LOCATION_COLUMN, encryptStr(locationStr));
            values.put(LocationDbHelper.TIME_COLUMN, String.valueOf(currentTimeMillis));
            values.put(LocationDbHelper.GEO_HASH, geoHashStr);
            values.put(LocationDbHelper.WIFI_TYPE, wifiType);

            if (helper == null) {
                helper = new LocationDbHelper(context);
            }

            if (db == null || !db.isOpen()) {
                db = helper.getWritableDatabase();
            }

            // insert returns the new row id, or -1 on failure. A thrown exception is reported as
            // -1001 together with its message.
            long isSuccess = db.insert(LocationDbHelper.TABLE_NAME, null, values);
            reportInsertResult(isSuccess, getDbType(type).getType(), "0", isReportToRiper);
            LocateLog.d(TAG + "addInfo success");
        } catch (Throwable e) {
            reportInsertResult(-1001, getDbType(type).getType(), e.getLocalizedMessage(), isReportToRiper);
            LocateLog.d(TAG + "addInfo exception :" + e.getMessage());
        } finally {
            // The database is closed after every insert, successful or not, so the next operation
            // reopens it.
            closeDB();
        }
    }

    /**
     * Deletes every row. The database is left open here; deleteExcessData, which calls this,
     * closes it later. Errors are only logged.
     */
    @WorkerThread
    private void clearDbData() {
        try {
            if (helper == null) {
                helper = new LocationDbHelper(context);
            }

            if (db == null || !db.isOpen()) {
                db = helper.getWritableDatabase();
            }
            db.delete(LocationDbHelper.TABLE_NAME, null, null);
        } catch (Throwable e) {
            LocateLog.d(TAG + "queryTheCursor exception: " + e.getMessage());
        }
    }

    /**
     * Uses the same key derivation as encryptStr, so values written by addDbCache decrypt here.
     */
    private String decryptStr(String str) {
        String result = EncryptUtils.decrypt(
                str,
                EncryptUtils.getSecretKey("YOUR_SECRET_KEY"));
        LocateLog.d(TAG + "decryptStrRe = " + result);
        return result;
    }

    /**
     * Keeps at most max rows matching selection. It assumes the cursor yields rows in ascending
     * _id order. Example: 10 matching rows and max 3 moves to position 6, then deletes matching
     * rows whose _id is at most that row's id, leaving 3.
     */
    @WorkerThread
    private void deleteExcessData(int max, String selection) {
        // With max 0 and no selection the whole table is cleared. The query below then counts 0
        // rows, so no DELETE runs.
        if (max == 0 && TextUtils.isEmpty(selection)) {
            clearDbData();
        }
        Cursor cursor = queryTheCursor(selection);
        if (cursor != null) {
            try {
                int count = cursor.getCount();
                //max = 0 表示清空表单
                if (count > max) {
                    // moveToPosition returns false for an out-of-range position, so no statement
                    // is built then.
                    if (cursor.moveToPosition(count - max - 1) && !cursor.isAfterLast()) {
                        int id = cursor.getInt(0);
                        StringBuilder sb = new StringBuilder();
                        sb.setLength(0);
                        sb.append("DELETE FROM \"").append(LocationDbHelper.TABLE_NAME)
                                .append("\" WHERE ")
                                .append(selection).append(" AND _id <=").append(id);
                        db.execSQL(sb.toString());
                    }
                }
            } catch (Throwable e) {
                LocateLog.d(TAG + "deleteExcessData " + selection + " error: " + e.getMessage());
            } finally {
                cursor.close();
                // The database is closed only when the query produced a cursor.
                closeDB();
            }
        }
    }

    /**
     * 删除过期的缓存记录
     * @param maxCacheTime 缓存的最大有效时间
     */
    @WorkerThread
    private void deleteExpireInfo(long maxCacheTime) {
        // Reads TIME from column 4 and deletes rows by exact time match, so every row sharing an
        // expired timestamp goes at once. A maxCacheTime of 0 never expires anything.
        Cursor cursor = queryTheCursor();
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        // TIME is stored as text; getLong converts it to a number for the age
                        // check.
                        long time = cursor.getLong(4);
                        if (isOverCache(time, maxCacheTime)) {
                            db.delete(
                                    LocationDbHelper.TABLE_NAME,
                                    LocationDbHelper.TIME_COLUMN + " = ?",
                                    new String[] {String.valueOf(time)});
                        }
                    } catch (Throwable e) {
                        LocateLog.d(TAG + "delete overdue Location error: " + e.getMessage());
                    }
                    cursor.moveToNext();
                }
            } catch (Throwable e) {
                LocateLog.d(TAG + "delete Location error: " + e.getMessage());
            } finally {
                cursor.close();
                closeDB();
            }
        }
    }

    private String encryptStr(String content) {
        String result = EncryptUtils.encrypt(
                content,
                EncryptUtils.getSecretKey("YOUR_SECRET_KEY"));
        LocateLog.d(TAG + "encryptStrRe = " + result);
        return result;
    }

    /**
     * 0 maps to POST, 1 to POST_AFTER_DB, and every other value to GPS_GEO.
     */
    private DbType getDbType(int type) {
        switch (type) {
            case 0:
                return DbType.POST;
            case 1:
                return DbType.POST_AFTER_DB;
            default:
                return DbType.GPS_GEO;
        }
    }

    /**
     * Walks all rows from the SELECT * cursor, so the column indexes follow the table definition.
     * A failure on one row is caught inside the loop, so only that row is skipped.
     */
    private void getInfoFromDB(DbCacheInfo dbCacheInfo) {
        Cursor cursor = null;
        try {
            cursor = queryTheCursor();
            if (cursor == null) {
                return;
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                try {
                    // 从数据库获取数据
                    String wifiResult =
                            TextUtils.isEmpty(cursor.getString(1)) ? "" : cursor.getString(1);
                    String cellResult =
                            TextUtils.isEmpty(cursor.getString(2)) ? "" : cursor.getString(2);
                    String locationResult =
                            TextUtils.isEmpty(cursor.getString(3)) ? "" : cursor.getString(3);
                    long time = cursor.getLong(4);
                    String geoHash =
                            TextUtils.isEmpty(cursor.getString(5)) ? "" : cursor.getString(5);
                    String wifiType =
                            TextUtils.isEmpty(cursor.getString(6)) ? "" : cursor.getString(6);

                    // Constructor order is time, location, geohash, Wi-Fi, cell, type, which
                    // differs from the column order.
                    DbCache dbCache = new DbCache(
                            time, decryptStr(locationResult), geoHash, decryptStr(wifiResult), decryptStr(cellResult), wifiType);

                    dbCacheInfo.addDbCache(dbCache.getNativeHandle());
                } catch (Throwable e) {
                    LocateLog.d(TAG + "getInfoFromDB Exception: " + e.getMessage());
                }
                cursor.moveToNext();
            }
        } catch (Throwable e) {
            LocateLog.d(TAG + "getInfo failed: " + e.getMessage());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                    closeDB();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Returns the collection's native handle even when no rows were read.
     */
    @WorkerThread
    private long queryAll() {
        DbCacheInfo dbCacheInfo = new DbCacheInfo();
        getInfoFromDB(dbCacheInfo);
        LocateLog.d(TAG + "queryAll: " + dbCacheInfo.getNativeHandle());

        return dbCacheInfo.getNativeHandle();
    }

    /**
     * Returns null on failure; on success the caller must close the cursor and the database.
     */
    @WorkerThread
    private Cursor queryTheCursor() {
        try {
            if (helper == null) {
                helper = new LocationDbHelper(context);
            }
            if (db == null || !db.isOpen()) {
                db = helper.getWritableDatabase();
            }
            return db.rawQuery("SELECT * FROM " + LocationDbHelper.TABLE_NAME, null);
        } catch (Throwable e) {
            LocateLog.d(TAG + "queryTheCursor exception: " + e.getMessage());
        }
        return null;
    }

    /**
     * Sent only when the flag is set. The first parameter goes out as insertResult, the second as
     * gearsType and the third as error, and reportInsertResultTime carries the current time.
     */
    private void reportInsertResult(long reportInsertResultTime, String insertResult, String gearsType, boolean isReportToRiper) {
        if (isReportToRiper) {
            ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
            params.put("reportInsertResultTime", String.valueOf(System.currentTimeMillis()));
            params.put("insertResult", String.valueOf(reportInsertResultTime));
            params.put("gearsType", insertResult);
            params.put("error", gearsType);
            MTLocationReport.reportToBabelRT("maplocatesdksnapshot", "maplocatesdksnapshot", params);
        }
    }

    /**
     * Closes only an open database; the next operation reopens it through the helper.
     */
    @WorkerThread
    public void closeDB() {
        try {
            if (db != null && db.isOpen()) {
                db.close();
                LocateLog.d(TAG + "db closed");
            }
        } catch (Throwable e) {
            LocateLog.d("Gears close database exception: " + e.getMessage());
        }
    }

    /**
     * 判断是否超出缓存时间
     */
    public boolean isOverCache(long cacheTime, long judgement) {
        // A judgement of 0 disables expiry. Example: a row 5000 ms old with judgement 3000 gives
        // 5000 > 3000, so it is expired; an age exactly equal to judgement is not.
        if (judgement == 0) {
            return false;
        }
        boolean isOverCache = System.currentTimeMillis() - cacheTime > judgement;
        LocateLog.d("isOverCache:" + (System.currentTimeMillis() - cacheTime) + ","
                + judgement
                + ", time:"
                + cacheTime);
        return isOverCache;
    }

    /**
     * The argument is used as a raw WHERE clause with no bound arguments; null or empty selects
     * every row.
     */
    @WorkerThread
    public Cursor queryTheCursor(String maxOverTime) {
        try {
            if (helper == null) {
                helper = new LocationDbHelper(context);
            }
            if (db == null || !db.isOpen()) {
                db = helper.getWritableDatabase();
            }
            return db.query(
                    LocationDbHelper.TABLE_NAME, null, maxOverTime, null, null, null,
                    null);
        } catch (Throwable e) {
            LocateLog.d(TAG + "queryTheCursor exception: " + e.getMessage());
        }
        return null;
    }

    /**
     * Same as deleteExcessData, keeping the newest max matching rows.
     */
    @WorkerThread
    private void keepLatestRecords(int max, String selection) {
        deleteExcessData(max, selection);
    }

    /**
     * With max 0 every row matching the selection is deleted, and an empty selection clears the
     * table.
     */
    @WorkerThread
    private void removeAll(String maxOverTime) {
        deleteExcessData(0, maxOverTime);
    }

    /**
     * Deletes rows older than judgement milliseconds; 0 deletes nothing.
     */
    @WorkerThread
    private void removeByTime(long judgement) {
        deleteExpireInfo(judgement);
    }
}
