/*
 * Throttles report uploads with a daily counter and trims the local log database.
 * checkIfAllowReport first restores the date and count from SharedPreferences once per process. It
 * then resets both when the SNTP-based date changes, and allows reporting while the count is below
 * 500000. incUploadCount raises and persists the count. clearPostData is a separate maintenance
 * path: it may delete the whole database when the stored count and the disk size both exceed their
 * limits. It then records the cached log total and drops rows older than seven days when that
 * total exceeds 2000.
 */
package com.meituan.android.common.statistics.report;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.meituan.android.common.statistics.cache.ICacheHandler;
import com.meituan.android.common.statistics.cat.LxMonitorManager;
import com.meituan.android.common.statistics.utils.DateTimeUtils;
import com.meituan.android.common.statistics.utils.LogUtil;
import com.meituan.android.common.statistics.utils.SharedPreferencesHelper;
import com.meituan.android.common.statistics.utils.SntpUtil;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class ReportStrategyController {
    private static final int OLD_DATE_CNT_TO_CLEAR = 7; // 7天前的数据删除
    private static final String KEY_UPLOAD_COUNT = "upload_count"; // 上传数
    private static final String KEY_CACHE_DISK_SIZE = "cache_disk_size"; // db磁盘大小
    private static final String KEY_RESULT = "result";
    private static final String KEY_REASON = "reason";

    /**
     * Stays 0 until initReportParamsWhenAppFirstStart loads the persisted value.
     */
    private static int sUploadCount; // 内存中记录每天上传数，跨天时重新计数
    private static String sLastReportDate; // sUploadCount对应的日期

    public static synchronized boolean checkIfAllowReport(Context context) {
        // Initialization must fill sLastReportDate before the cross-day check. A null date never
        // equals today, so skipping it would wipe the stored count on every process start.
        initReportParamsWhenAppFirstStart(context);

        updateReportParamsWhenCrossDay(context);

        // With a count of 499999 one more report is allowed. Once incUploadCount makes it 500000,
        // this returns false and sends a report_not_allowed event carrying the count.
        boolean result = sUploadCount < 500000;
        if (!result) {
            LxMonitorManager.getInstance().sendSDKException("report_not_allowed", String.valueOf(sUploadCount));
        }
        return result;
    }

    public static synchronized void incUploadCount(Context context) {
        // The pre-increment makes the persisted value equal the new in-memory count.
        cacheUploadCount(context, ++sUploadCount);
    }

    public static void cacheUploadCount(Context context, int count) {
        SharedPreferencesHelper.getInstance(context).setReportUploadCount(count);
    }

    private static int getUploadCountFromCache(Context context) {
        return SharedPreferencesHelper.getInstance(context).getReportUploadCount();
    }

    private static void cacheUploadCountTimestamp(Context context, long timestamp) {
        SharedPreferencesHelper.getInstance(context).setLastSyncCountTime(timestamp);
    }

    private static long getUploadCountTimestamp(Context context) {
        return SharedPreferencesHelper.getInstance(context).getLastSyncCountTime();
    }

    private static final int LOG_CACHE_CNT_THRESHOLD = 2000; // 入db的log条数阈值，超过阈值则删除7天前的db数据
    private static int sCacheCount;

    public static int getCacheCount() {
        return sCacheCount;
    }

    public static void clearPostData(Context context, ICacheHandler dbWriter) {
        try {
            handleUploadExceed(context, dbWriter);

            // 只在库中有大批量的老数据时才去删除
            Map<String, Integer> countDetail = dbWriter.getCountDetail();
            // Sums the per-type counts into one total. For example, 1500 + 800 gives 2300, which
            // exceeds 2000 and triggers the cleanup.
            int logCount = 0;
            for (Map.Entry<String, Integer> entry : countDetail.entrySet()) {
                logCount += entry.getValue();
            }
            sCacheCount = logCount;

            if (logCount > LOG_CACHE_CNT_THRESHOLD) {
                Date currentDate = new Date();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(currentDate);
                calendar.add(Calendar.DAY_OF_YEAR, -OLD_DATE_CNT_TO_CLEAR);
                // The cutoff passed to deletePostData is the current time minus seven days, in
                // milliseconds.
                dbWriter.deletePostData(calendar.getTime().getTime());
            }
        } catch (Exception e) {
            // Any failure leaves sCacheCount at 0 rather than a stale total. This includes a null
            // dbWriter, which handleUploadExceed skips but getCountDetail then fails on.
            sCacheCount = 0;
        }
    }

    private static final String KEY_DISK_SIZE_BEFORE = "disk_size_before";
    private static final String KEY_DISK_SIZE_AFTER = "disk_size_after";
    private static final String KEY_GET_COUNT = "get_count";
    private static final String KEY_LOG_CNT_DETAIL = "detail";

    private static void handleUploadExceed(Context context, ICacheHandler dbWriter) {
        if (context == null || dbWriter == null) {
            return;
        }
        // Reads the persisted count rather than sUploadCount, so the check does not depend on
        // checkIfAllowReport having run in this process.
        int uploadCount = getUploadCountFromCache(context);
        if (uploadCount < 500000) {
            return;
        }
        // 日志缓存大于阈值才删除
        long cacheDiskSize = dbWriter.getCacheDiskSize();
        // Deletion needs both a count of at least 500000 and a database size above 104857600. If
        // either is missing, nothing is deleted.
        if (cacheDiskSize <= 104857600L) {
            return;
        }

        boolean deleteResult = false;
        String deleteReason = null;
        try {
            File databasePath = context.getDatabasePath("mt-statistics-db-cache");
            // Deletes the entire database file, not individual rows. If this throws, the exception
            // text becomes the reason and the result stays false.
            deleteResult = SQLiteDatabase.deleteDatabase(databasePath);
        } catch (Exception e) {
            deleteReason = e.toString();
        }
        sendDeleteDbResult(deleteResult, deleteReason, uploadCount, cacheDiskSize);
    }

    private static void sendDeleteDbResult(boolean result, String reason, int uploadCount, long cacheDiskSize) {
        JSONObject sdkExceptionLog = new JSONObject();
        // A failing put is ignored, so whatever fields were already added are still logged and
        // sent.
        try {
            sdkExceptionLog.put(KEY_RESULT, result);
            sdkExceptionLog.put(KEY_REASON, reason);
            sdkExceptionLog.put(KEY_UPLOAD_COUNT, uploadCount);
            sdkExceptionLog.put(KEY_CACHE_DISK_SIZE, cacheDiskSize);
        } catch (Exception e) {
        }
        LogUtil.log("handleUploadExceed:\n" + sdkExceptionLog);
        LxMonitorManager.getInstance().sendSDKException("db_rebuild", sdkExceptionLog);
    }

    private static synchronized void updateReportParamsWhenCrossDay(Context context) {
        // The day boundary follows the SNTP-corrected clock, and the comparison below is between
        // date strings produced by stmToDate.
        long timeMillis = SntpUtil.currentTimeMillis();
        String today = DateTimeUtils.stmToDate(timeMillis);
        LogUtil.log("checkIfAllowReport lastReportDate: " + sLastReportDate + ", today: " + today + ", uploadCount: " + sUploadCount);
        if (!TextUtils.equals(today, sLastReportDate)) {
            LogUtil.log("checkIfAllowReport not same date, reset lastReportDate and uploadCount");
            sLastReportDate = today;

            // Persisting the timestamp lets initReportParamsWhenAppFirstStart rebuild
            // sLastReportDate after a restart. The count is zeroed both in memory and in storage.
            cacheUploadCountTimestamp(context, timeMillis);

            sUploadCount = 0;
            cacheUploadCount(context, sUploadCount);
        }
    }

    private static synchronized void initReportParamsWhenAppFirstStart(Context context) {
        if (sLastReportDate != null) {
            return; // 已经初始化
        }
        LogUtil.log("checkIfAllowReport init lastReportDate and uploadCount when app first start");
        // The stored timestamp becomes a date string. If it belongs to an earlier day, the
        // following cross-day check resets the loaded count.
        sLastReportDate = DateTimeUtils.stmToDate(getUploadCountTimestamp(context));
        sUploadCount = getUploadCountFromCache(context);
    }

    public static void setCurrentCount(int count) {
        // Changes only the in-memory count. Storage keeps its old value until the next
        // incUploadCount or daily reset.
        sUploadCount = count;
    }

}
