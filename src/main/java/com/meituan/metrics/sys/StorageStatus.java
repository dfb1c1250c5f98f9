/*
 * Asks StorageStatsManager for the storage used by this app's uid, logs the app, data and cache
 * byte counts with the query's cost, and returns the stats or null. Needs API 26 (Android O),
 * where StorageStatsManager first appears.
 */
package com.meituan.metrics.sys;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.os.storage.StorageManager;

import androidx.annotation.RequiresApi;

import com.meituan.android.common.metricx.utils.XLog;

import java.io.IOException;

/**
 * 查询应用存储占用情况
 */
class StorageStatus {

    /**
     * 查询当前应用 uid 的存储统计（包大小、数据大小、缓存大小），查询失败时返回 null
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static StorageStats queryAppStorageStats(Context context) {
        // Start point for the cost in milliseconds appended to the log line.
        long startTime = SystemClock.elapsedRealtime();
        StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

        try {
            // The volume UUID comes from the internal files directory, so the stats cover the
            // volume that holds the app's private files.
            StorageStats storageStats = storageStatsManager.queryStatsForUid(storageManager.getUuidForPath(context.getFilesDir()),
                    context.getApplicationInfo().uid);

            XLog.b("Metrics", "App size: " + storageStats.getAppBytes()//获取包大小
                    + " bytes, Data size: " + storageStats.getDataBytes() //内部数据
                            + " bytes, Cache size: " + storageStats.getCacheBytes()
                            + " bytes, cost " +(SystemClock.elapsedRealtime() - startTime));
            return storageStats;
        } catch (IOException e) {
            // Only IOException is caught here; callers must handle a null result, and other
            // exceptions still propagate.
            return null;
        }

    }

    public StorageStatus() {}

}
