/*
 * Stores network traffic trace counters in up to five SQLite databases, one per DatabaseType, each
 * holding a single detail table keyed on eight columns. A lazily built singleton always opens the
 * daily database and opens each other one only when its remote-config threshold is positive.
 * updateData merges batches of rows into every open database through upsertRow, which adds
 * counters onto matching rows, and queryAll reads rows back. deleteAll clears or trims a database
 * and can fall back to deleting its file. Errors pass through handleError, whose read-only flag
 * makes the next write rebuild the singleton via reopenIfReadOnly.
 */
package com.meituan.metrics.traffic.trace;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.CatchException;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.utils.ProcessLock;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.config.MetricsRemoteConfigManager;
import com.meituan.metrics.traffic.TrafficTraceManager;
import com.meituan.metrics.util.TimeUtil;
import com.sankuai.common.utils.IOUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TraceSQLHelper {

    private static final String TAG = "TraceSQLHelper";
    private static final String TRAFFIC_DAILY = "traffic_daily.db";
    private static final String TRAFFIC_START = "traffic_start.db";
    private static final String TRAFFIC_10_MIN = "traffic_10min.db";
    private static final String TRAFFIC_PROCESS = "traffic_process.db";
    private static final String TRAFFIC_BG = "traffic_bg.db";
    private static final String TABLE_DETAIL = "detail";

    /**
     * Replaced, not only created, at runtime: deleteAndRecreateDatabase and reopenIfReadOnly
     * assign a fresh object here, so callers holding an older reference keep using its helpers.
     */
    public static volatile TraceSQLHelper instance;

    /**
     * Each helper stays null when its database is disabled by config; getHelper returns these
     * fields and every caller skips a null result.
     */
    public SQLiteOpenHelper dailyDb = null;
    public SQLiteOpenHelper startDb = null;
    public SQLiteOpenHelper tenMinDb = null;
    public SQLiteOpenHelper processDb = null;
    public SQLiteOpenHelper backgroundDb = null;

    public final CatchException errorReporter = new CatchException("TraceSQLHelper", 1, 5 * 1000L);
    /**
     * Set by handleError when SQLite reports a read-only database; checked before each write by
     * reopenIfReadOnly, which clears it after rebuilding the singleton.
     */
    public volatile boolean readOnly = false;

    /**
     * Thresholds are read once here, so a config change only takes effect when a new instance is
     * built.
     */
    public TraceSQLHelper(@NonNull Context context) {
        dailyDb = openDatabase(context, TRAFFIC_DAILY);
        if (MetricsRemoteConfigManager.getInstance().getConfig().getTrafficConfig().p0Threshold > 0) {
            startDb = openDatabase(context, TRAFFIC_START);
        }
        if (MetricsRemoteConfigManager.getInstance().getConfig().getTrafficConfig().p1Threshold > 0) {
            tenMinDb = openDatabase(context, TRAFFIC_10_MIN);
        }
        if (MetricsRemoteConfigManager.getInstance().getConfig().getTrafficConfig().totalThreshold > 0) {
            processDb = openDatabase(context, TRAFFIC_PROCESS);
        }
        if (MetricsRemoteConfigManager.getInstance().getConfig().getTrafficConfig().bgThreshold > 0) {
            backgroundDb = openDatabase(context, TRAFFIC_BG);
        }
    }

    /**
     * Double-checked locking on the class; it is safe only because instance is volatile, so a
     * half-built object is never seen.
     */
    public static TraceSQLHelper getInstance() {
        if (instance == null) {
            synchronized (TraceSQLHelper.class) {
                if (instance == null) {
                    instance = new TraceSQLHelper(Metrics.getInstance().context);
                }
            }
        }
        return instance;
    }

    private void createTable(SQLiteDatabase db) {
        // The composite primary key makes one row per combination of these eight columns;
        // upsertRow relies on it to find the row it adds counters to.
        db.execSQL("CREATE TABLE " + TABLE_DETAIL + "("
                + "traffic_key TEXT" + ","
                + "count INTEGER" + ","
                + "type TEXT" + ","
                + "date TEXT" + ","
                + "value INTEGER" + ","
                + "up INTEGER" + ","
                + "down INTEGER" + ","
                + "wifi INTEGER" + ","
                + "mobile INTEGER" + ","
                + "foreground INTEGER" + ","
                + "background INTEGER" + ","
                + "business TEXT" + ","
                + "channel TEXT" + ","
                + "enable_bg_play TEXT" + ","
                + "process_name TEXT" + ","
                + "is_background INTEGER" + ","
                + "custom_msg TEXT" + ","
                + "PRIMARY KEY(type,channel,business,enable_bg_play,traffic_key,date,process_name,is_background))"
                + "");
    }

    /**
     * A read-only failure is not reported; it only raises the flag so the next write reopens every
     * database. Any other throwable goes to errorReporter.
     */
    public final void handleError(Throwable throwable, Map<String, String> map) {
        if (throwable instanceof SQLiteReadOnlyDatabaseException) {
            readOnly = true;
        } else {
            errorReporter.reportException(throwable, map);
        }
    }

    /**
     * Removes only the named file through File.delete, without any journal files, and does nothing
     * when context is null or the file is absent.
     */
    public final void cleanDataBase(Context context, String fileName, String source) {
        if (context == null) {
            return;
        }
        File file = context.getDatabasePath(fileName);
        if (file.exists()) {
            long originSize = file.length();
            boolean deleteResult = file.delete();
            if (deleteResult) {
                XLog.info(TAG, "cleanDataBase 成功删除 " + fileName + " 数据库文件，大小:", originSize, "，来源:", source);
                // reportCleanData drops the report unless the name is the daily file, "traffic.db"
                // or contains "-corrupted".
                reportCleanData(fileName, 0, originSize, source);
            } else {
                XLog.error(TAG, "cleanDataBase 删除 " + fileName + " 数据库文件失败，大小:", originSize, "，来源:", source);
            }
        } else {
            XLog.d(TAG, "cleanDataBase " + fileName + " 数据库文件不存在，来源:", source);
        }
    }

    /**
     * Synchronized on this instance, so it serializes with updateData on the same object but not
     * with a replacement singleton.
     */
    public final synchronized void deleteAll(DatabaseType type, String date, String source) throws SQLiteException {
        SQLiteOpenHelper helper = getHelper(type);
        if (helper == null) {
            return;
        }
        int ret = 0;
        Throwable dbThrowable = null;
        SQLiteDatabaseLockedException lockedException = null;
        SQLiteDatabase db = null;
        long originDbSize = 0;

        // Up to three attempts; only a locked database is retried, any other error stops the loop
        // at once. A successful attempt returns from inside the loop, so the code after it runs
        // only on failure.
        for (int retryCount = 0; retryCount < 3; retryCount++) {
            try {
                reopenIfReadOnly(helper);
                db = helper.getWritableDatabase();
                db.beginTransaction();
                originDbSize = new File(db.getPath()).length();

                // Non-daily databases are emptied completely; the daily one keeps rows newer than
                // date. The comparison is on TEXT, so it works only while date strings sort in
                // time order.
                if (type != DatabaseType.DAILY) {
                    ret = db.delete(TABLE_DETAIL, null, null);
                } else {
                    String whereClause = "date<=?";
                    ret = db.delete(TABLE_DETAIL, whereClause, new String[]{date});
                }
                db.setTransactionSuccessful();
                return;
            } catch (SQLiteDatabaseLockedException ex) {
                lockedException = ex;
                dbThrowable = null;
                try {
                    // Sleeps about 200, 400, then 800 ms plus jitter before the next attempt.
                    Thread.sleep(getBackoffDelay(retryCount + 1));
                } catch (InterruptedException ignore) {
                    Thread.currentThread().interrupt();
                }
            } catch (Throwable t) {
                lockedException = null;
                dbThrowable = t;
                XLog.error(TAG, "deleteAll 数据库:", type.fileName, "，删除失败 error:", t.getLocalizedMessage(), "，日期:", date, "，尝试删除行数:", ret, "，数据库初始大小（byte）:", originDbSize, "，来源:", source);
                break;
            } finally {
                // Ending the transaction commits only when setTransactionSuccessful ran; otherwise
                // the delete is rolled back. The size drop is measured after the end, when the
                // change has reached the file.
                if (db != null && db.isOpen()) {
                    try {
                        if (db.inTransaction()) {
                            db.endTransaction();
                            // 三种情况都需要检查ret的值看删除是否成功
                            if (ret > 0) {
                                long currentDbSize = new File(db.getPath()).length();
                                long compressSize = originDbSize - currentDbSize;
                                XLog.info(TAG, "deleteAll 数据库:", type.fileName, "删除成功，日期", date, "及之前的数据都被删除，删除行数:", ret, "，删除大小（byte）:", compressSize, "，来源:", source);
                                reportCleanData(type.fileName, ret, compressSize, source);
                            }
                        }
                    } catch (Exception e) {
                        XLog.error(TAG, "deleteAll 数据库:", type.fileName, "，结束事务失败 error:", e.getLocalizedMessage(), "，日期:", date, "，尝试删除行数:", ret, "，数据库初始大小（byte）:", originDbSize, "，来源:", source);
                    }
                }
            }
        }

        Map<String, String> errorMap = new HashMap<>();
        errorMap.put("method", "deleteAll");
        errorMap.put("date", date);
        // A non-null lockedException means the last attempt was still locked; otherwise the loop
        // broke on dbThrowable.
        if (lockedException != null) {
            XLog.error(TAG, "deleteAll 数据库:", type.fileName, "锁定，重试三次仍无法获取锁，删除失败，日期:", date, "，尝试删除行数:", ret, "，数据库初始大小（byte）:", originDbSize, "，来源:", source);
            errorMap.put("errorType", "SQLiteDatabaseLockedException");
            handleError(lockedException, errorMap);
        } else {
            errorMap.put("errorType", dbThrowable.getLocalizedMessage());
            handleError(dbThrowable, errorMap);
        }

        // The config flag decides whether a failed delete escalates to removing the whole database
        // file.
        if (MetricsRemoteConfigManager.getInstance().getConfig().getTrafficConfig().isDeleteTrafficDBEnable) {
            //兜底
            deleteAndRecreateDatabase(helper, type);
        }
    }

    //如果上面的流程删除不掉, 删除整个DB并重新创建
    public final void deleteAndRecreateDatabase(SQLiteOpenHelper helper, DatabaseType type) {
        long originDbSize = 0;
        SQLiteDatabase db = null;
        try {
            // Opening the database only serves to find its path for the size report; the helper is
            // closed before the file is deleted.
            db = helper.getReadableDatabase();
            originDbSize = new File(db.getPath()).length();
        } catch (Throwable t) {
            XLog.error(TAG, "deleteAndRecreateDatabase 获取数据库:", type.fileName, "大小失败 error:", t.getLocalizedMessage());
        } finally {
            if (db != null && db.isOpen()) {
                try {
                    helper.close();
                } catch (Exception e) {
                    XLog.error(TAG, "deleteAndRecreateDatabase 关闭数据库:", type.fileName, "失败 error:", e.getLocalizedMessage());
                }
            }
        }

        Context context = Metrics.getInstance().context;
        try {
            // Context.deleteDatabase also removes the journal files. On success a new singleton
            // reopens every database from the current config. This object's helpers are closed.
            boolean success = context.deleteDatabase(type.fileName);
            if (success) {
                // The new instance's constructor opens helpers again, and the deleted file is
                // rebuilt by onCreate on first access. Only after the swap are this object's old
                // helpers closed.
                instance = new TraceSQLHelper(context);
                reportCleanData(type.fileName, 0, originDbSize, "deleteAndRecreateDatabase_success");
                XLog.info(TAG, "deleteAndRecreateDatabase 删除并重建数据库:", type.fileName, "成功，删除大小:", originDbSize);
                for (DatabaseType oldType : DatabaseType.values()) {
                    SQLiteOpenHelper oldHelper = getHelper(oldType);
                    if (oldHelper != null) {
                        oldHelper.close();
                    }
                }
            } else {
                reportCleanData(type.fileName, 0, originDbSize, "deleteAndRecreateDatabase_fail");
                XLog.error(TAG, "deleteAndRecreateDatabase 直接删除数据库:", type.fileName, "失败，大小:", originDbSize);
            }
        } catch (Exception e) {
            XLog.error(TAG, "deleteAndRecreateDatabase 直接删除数据库:", type.fileName, "出错 error:", e.getLocalizedMessage());
        }
    }

    /**
     * Holds this object's monitor and, when a context is available, a ProcessLock so other
     * processes do not write to the same files at the same time. The lock is released in the outer
     * finally even when setup fails.
     */
    public final synchronized void updateData(final List<ContentValues> cvs, String where, List<String> columns) {
        ProcessLock processLock = null;
        try {
            Context lockContext = ContextProvider.getInstance().getContext();
            processLock = lockContext == null ? null : new ProcessLock(lockContext);
            SQLiteOpenHelper helper;
            SQLiteDatabase db;
            CIPStorageCenter storage = CIPStorageCenter.instance(Metrics.getInstance().context, "new_metrics_trace_config", 2);
            // Every row in cvs is applied to each enabled database in DatabaseType order, each
            // database in its own transaction.
            for (DatabaseType type : DatabaseType.values()) {
                db = null;
                if ((helper = getHelper(type)) == null) {
                    continue;
                }
                // 后台库仅在开始计数且尚未上报时更新，启动库仅在记录了进程启动时间后更新
                if (type == DatabaseType.BACKGROUND) {
                    if (!storage.getBoolean("is_bg_mobile_start_counting", false) ||
                            storage.getBoolean("is_bg_trace_reported", false)) {
                        continue;
                    }
                } else if (type == DatabaseType.START) {
                    // A stored process_start_time defaults to -1, so the start database is skipped
                    // until a non-negative time has been saved.
                    if (!(storage.getLong("process_start_time", -1) >= 0)) {
                        continue;
                    }
                }
                ContentValues cv = null;
                SQLiteDatabaseLockedException lockedException = null;
                int retryCount = 0;
                while (retryCount < 3) {
                    try {
                        reopenIfReadOnly(helper);
                        db = helper.getWritableDatabase();
                        // The whole batch shares one transaction, so a lock failure partway
                        // through rolls back every row and the retry applies them all again
                        // without adding twice.
                        db.beginTransaction();
                        for (ContentValues contentValues : cvs) {
                            cv = contentValues;
                            upsertRow(type, db, cv, where, columns);
                        }
                        db.setTransactionSuccessful();
                        XLog.d(TAG, "updateData 数据库:", type.fileName, "，更新成功，cvs:", cvs);
                        break;
                    } catch (SQLiteDatabaseLockedException ex) {
                        lockedException = ex;
                        retryCount++;
                        XLog.d(TAG, "updateData 数据库:", type.fileName, "锁定，重试次数:", retryCount);
                        try {
                            // retryCount is already at least 1 here, which getBackoffDelay needs;
                            // the third lock ends the loop through the check below.
                            Thread.sleep(getBackoffDelay(retryCount));
                        } catch (InterruptedException ignore) {
                            Thread.currentThread().interrupt();
                        }
                    } catch (Throwable t) {
                        XLog.error(TAG, "updateData 数据库:", type.fileName, "，更新失败 error:", t.getLocalizedMessage(), "，cv:", cv);
                        Map<String, String> map = new HashMap<>();
                        map.put("method", "updateData");
                        map.put("errorType", t.getLocalizedMessage());
                        handleError(t, map);
                        break;
                    } finally {
                        if (db != null) {
                            try {
                                if (db.isOpen()) {
                                    if (db.inTransaction()) {
                                        db.endTransaction();
                                    }
                                }
                            } catch (Exception e) {
                                XLog.error(TAG, "updateData 数据库:", type.fileName, "，结束事务失败 error:", e.getLocalizedMessage());
                            }
                        }
                    }
                    // Checked after each pass; it becomes true only after three locked attempts,
                    // which also ends the while loop.
                    if (retryCount >= 3) {
                        XLog.error(TAG, "updateData 数据库:", type.fileName, "锁定，重试三次仍无法获取锁，更新失败，cvs:", cvs);
                        Map<String, String> map = new HashMap<>();
                        map.put("method", "updateData");
                        map.put("errorType", "SQLiteDatabaseLockedException");
                        handleError(lockedException, map);
                    }
                }
            }
        } catch (IOException e) {
            XLog.error(TAG, "updateData 进程锁获取失败 error:", e.getLocalizedMessage());
            Map<String, String> map = new HashMap<>();
            map.put("method", "updateData");
            map.put("errorType", e.getLocalizedMessage());
            handleError(e, map);
        } finally {
            if (processLock != null) {
                try {
                    processLock.release();
                } catch (Throwable ignore) {
                }
            }
        }
    }

    /**
     * The copy keeps the caller's ContentValues unchanged when the daily date is added. where must
     * have one ? per entry of columns, in the same order, because whereArgs is built from columns
     * by index.
     */
    public final void upsertRow(DatabaseType type, SQLiteDatabase writableDatabase, ContentValues cv, String where, List<String> columns) {
        ContentValues contentValues = new ContentValues(cv);
        if (type == DatabaseType.DAILY) {
            // Daily rows are keyed by today's date, so the lookup gets a date condition in front
            // and date becomes the first argument. The list is copied so the caller's list is not
            // changed for the other databases.
            contentValues.put("date", TimeUtil.currentSysDate());
            where = "date=? AND " + where;
            columns = new ArrayList<>(columns);
            columns.add(0, "date");
        }
        String[] whereArgs = new String[columns.size()];
        for (int i = 0; i < columns.size(); i++) {
            String column = columns.get(i);
            if (type == DatabaseType.DAILY) {
                // Daily arguments come from the copy so the stamped date is used; other databases
                // read cv directly, since nothing was added there.
                whereArgs[i] = contentValues.getAsString(column);
            } else {
                whereArgs[i] = cv.getAsString(column);
            }
        }
        Cursor cursor = writableDatabase.query(TABLE_DETAIL, null, where, whereArgs, null, null, null);

        try {
            // On a match only counters present in cv are added to the stored ones, e.g. stored
            // value 100 and up 40 plus incoming value 25 and up 10 become 125 and 50. custom_msg
            // is replaced only by a non-empty string, and other columns keep their stored values.
            if (cursor != null && cursor.moveToFirst()) {
                ContentValues values = new ContentValues();
                String[] sumCvs = new String[]{"value", "up", "down", "wifi", "mobile", "foreground", "background", "count"};
                for (String sumCv : sumCvs) {
                    int idx = cursor.getColumnIndex(sumCv);
                    if (idx != -1 && cv.get(sumCv) != null) {
                        values.put(sumCv, cursor.getLong(idx) + cv.getAsLong(sumCv));
                    }
                }
                String customMsg = cv.getAsString("custom_msg");
                if (!TextUtils.isEmpty(customMsg)) {
                    values.put("custom_msg", customMsg);
                }
                writableDatabase.updateWithOnConflict(TABLE_DETAIL, values, where, whereArgs, SQLiteDatabase.CONFLICT_NONE);
            } else {
                // No row matched, so the full copy, including the daily date, is inserted;
                // CONFLICT_REPLACE overwrites any row with the same primary key.
                writableDatabase.insertWithOnConflict(TABLE_DETAIL, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Callers pass 1 or more. 200 ms doubles per attempt and is capped at 2000 ms, then up to 10%
     * random jitter is added: attempt 1 gives 200–220 ms, attempt 3 gives 800–880 ms, attempt 5 is
     * capped to 2000–2200 ms.
     */
    public final long getBackoffDelay(int retryCount) {
        // 指数退避：从200ms开始，每次增加一倍，最大2秒
        long baseDelay = 200;
        long maxDelay = 2000;
        long delay = baseDelay * (1L << (retryCount - 1));
        delay = Math.min(delay, maxDelay);
        // 添加随机因子 (1.0-1.1)，避免多个请求同时重试
        delay += (long) (Math.random() * (delay * 0.1));
        return delay;
    }

    public final Pair queryAll(DatabaseType dbType, String[] columns, StringBuilder where, List<String> whereArgs, String groupBy, String orderBy, long sysTs) {
        SQLiteOpenHelper helper = getHelper(dbType);
        String errorMsg = "";
        List<ContentValues> result = new LinkedList<>();
        if (helper == null) {
            return new Pair<>(dbType.fileName + " is null", result);
        }
        if (dbType == DatabaseType.DAILY) {
            where.append(" and ").append("date").append("=?");
            // The date filter comes from sysTs, so a caller can read the daily rows of any day,
            // not only today.
            whereArgs.add(TimeUtil.getSysDate(sysTs));
        }
        String whereClause = where.toString();
        String[] args = whereArgs.toArray(new String[0]);
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase()
                    .query(TABLE_DETAIL, columns, whereClause, args, groupBy, null, orderBy);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ContentValues cv = new ContentValues();
                    for (String col : columns) {
                        String key = col;
                        // Aliased expressions are read under their alias, e.g. "SUM(value) AS
                        // total" becomes key "total"; only an upper-case " AS " is recognised.
                        // Every value is stored as a string.
                        if (col.contains(" AS ")) {
                            key = col.substring(col.lastIndexOf(" AS ") + 4);
                        }
                        int index = cursor.getColumnIndex(key);
                        if (index != -1) {
                            cv.put(key, cursor.getString(index));
                        }
                    }
                    result.add(cv);
                }
            }
        } catch (Throwable t) {
            // Rows read before the failure stay in the result, so a non-empty error text can come
            // with a partial list.
            errorMsg = t.getLocalizedMessage();
            XLog.error(TAG, "queryAll db error:", errorMsg);
            Map<String, String> map = new HashMap<>();
            map.put("method", "queryAll");
            map.put("errorType", t.getLocalizedMessage());
            handleError(t, map);
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        return new Pair(errorMsg, result);
    }

    /**
     * The unsynchronized volatile check keeps the common path cheap; the second check under the
     * class lock lets only one thread do the rebuild.
     */
    public final void reopenIfReadOnly(SQLiteOpenHelper helper) {
        if (!readOnly) {
            return;
        }

        synchronized (TraceSQLHelper.class) {
            if (readOnly) {
                try {
                    // Closing the stale helper discards its read-only connection, and the caller's
                    // next getWritableDatabase on it opens a fresh one.
                    helper.close();
                } catch (Throwable ignore) {

                }

                // 重新创建实例，确保所有库都以读写模式重新打开
                instance = new TraceSQLHelper(Metrics.getInstance().context);
                readOnly = false;
            }
        }
    }

    public final SQLiteOpenHelper getHelper(DatabaseType type) {
        switch (type) {
            case DAILY:
                return dailyDb;
            case START:
                return startDb;
            case TEN_MIN:
                return tenMinDb;
            case PROCESS:
                return processDb;
            case BACKGROUND:
                return backgroundDb;
        }
        return null;
    }

    /**
     * Schema version 9. Any version change, up or down, drops and recreates the detail table, so
     * stored counters are lost rather than migrated.
     */
    public final SQLiteOpenHelper openDatabase(final Context context, final String fileName) {
        return new SQLiteOpenHelper(context, fileName, null, 9) {
            @Override
            public final void onCreate(SQLiteDatabase db) {
                XLog.d(TAG, "onCreate 创建数据库:", fileName);
                createTable(db);
            }

            @Override
            public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                XLog.info(TAG, "onDowngrade 降级数据库，删除重建:", fileName);
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_DETAIL);
                createTable(db);
            }

            @Override
            public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                XLog.info(TAG, "onUpgrade 升级数据库，删除重建:", fileName);
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_DETAIL);
                createTable(db);
            }
        };
    }

    /**
     * deleteSize is sent as the event value in bytes; deleteRows is 0 when a whole file was
     * removed.
     */
    public final void reportCleanData(String dbName, int deleteRows, long deleteSize, String source) {
        //只上报daily和daily损坏的
        if (!TextUtils.equals(TRAFFIC_DAILY, dbName) && !TextUtils.equals("traffic.db", dbName) && !dbName.contains("-corrupted")) {
            XLog.d(TAG, "reportCleanData 不上报", dbName, "数据库清理结果");
            return;
        }
        final Map<String, Object> optional = new HashMap<>();
        optional.put("dbName", dbName);
        optional.put("deletedRows", deleteRows);
        optional.put("source", source);
        optional.put("lastColdStartDate", TrafficTraceManager.instance.getColdStartDate());
        optional.put("currentSysDate", TimeUtil.currentSysDate());
        Babel.log(new Log.Builder("")
                .optional(optional)
                .lv4LocalStatus(true)
                .reportChannel("m2")
                .tag("mobile.traffic.trace.clean")
                .value(deleteSize)
                .build());
        XLog.d(TAG, "reportCleanData 上报清理数据结果:", optional);

    }

    /**
     * Maps each database to its file name; updateData writes to the databases in the declaration
     * order of these constants.
     */
    public enum DatabaseType {
        DAILY(TRAFFIC_DAILY),
        START(TRAFFIC_START),
        TEN_MIN(TRAFFIC_10_MIN),
        PROCESS(TRAFFIC_PROCESS),
        BACKGROUND(TRAFFIC_BG);
        public final String fileName;

        DatabaseType(String fileName) {
            this.fileName = fileName;
        }
    }
}
