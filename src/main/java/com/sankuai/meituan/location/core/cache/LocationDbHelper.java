/*
 * SQLiteOpenHelper for the single "cache" table of location snapshots. The table has an
 * autoincrement _id followed by text columns WIFI, CELL, LOC, TIME, GEOHASH and WIFI_TYPE, and
 * readers address them by index in that order. The database file name is prefixed with the process
 * name stripped of colons, so each process opens its own file. onCreate creates the table, and
 * onUpgrade drops and recreates it for any stored version other than the current one.
 */
package com.sankuai.meituan.location.core.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.ApplicationInfo;

/**
 * Helper class for managing gears database creation and version management.
 */
public class LocationDbHelper extends SQLiteOpenHelper {

    public static final String WIFI_COLUMN = "WIFI";
    public static final String CELL_COLUMN = "CELL";
    public static final String LOCATION_COLUMN = "LOC";
    public static final String TIME_COLUMN = "TIME";
    public static final String GEO_HASH = "GEOHASH";
    public static final String WIFI_TYPE = "WIFI_TYPE";
    public static final String TABLE_NAME = "cache";
    private static final String TAG = "LocationDbHelper ";
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "mt_location.db";

    public LocationDbHelper(Context context) {
        // Example: process "com.example:push" gives the file name "com.examplepushmt_location.db".
        super(context, getDirSafeProcessName() + DATABASE_NAME, null, DATABASE_VERSION);
    }

    private static String getDirSafeProcessName() {
        String safeProcessName = ApplicationInfo.getProcessName().replace(":", "");
        return safeProcessName;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // IF NOT EXISTS lets onUpgrade call this right after its DROP. Failures are logged and
            // reported, not thrown, so opening still succeeds without the table.
            String sql = "CREATE TABLE IF NOT EXISTS [" + TABLE_NAME + "] ([_id] INTEGER NOT NULL PRIMARY KEY " +
                    "AUTOINCREMENT, [" + WIFI_COLUMN + "] TEXT,[" + CELL_COLUMN + "] TEXT,[" +
                    LOCATION_COLUMN + "] TEXT,[" + TIME_COLUMN + "] TEXT,[" + GEO_HASH + "] " +
                    "TEXT,[" +
                    WIFI_TYPE + "] TEXT)";
            db.execSQL(sql);
            LocateLog.d(TAG + "LocationDatabase is created");
        } catch (Throwable e) {
            LocateLog.d(TAG + "create LocationDatabase exception: " + e.getMessage());
            LocateLog.reportException(getClass().getName(), e);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        LocateLog.d(TAG + "LocationDatabase is Opened");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LocateLog.d(TAG + "onUpgrade");
        // A stored version equal to DATABASE_VERSION keeps the table as is; any other version
        // loses all cached rows.
        switch (oldVersion) {
            case DATABASE_VERSION :

                break;
            default :
                try {
                    /** 当数据库发生变化时，删除原来的数据库，这种降级方案不用考虑兼容，但是可能会造成数据丢失 */
                    db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
                    onCreate(db);
                    LocateLog.d(TAG + "upgrade LocationDatabase success");
                } catch (Throwable e) {
                    LocateLog.d(e.getLocalizedMessage());
                    LocateLog.reportException(getClass().getName(), e);
                }
                break;
        }
    }

}
