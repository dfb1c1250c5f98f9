/*
 * Owns the download cache directory and prunes old files from it. The constructor resolves and
 * creates the directory. StaleFileCleanupTask runs cleanStaleFiles, which scans at most once per
 * two days using a timestamp persisted in CIPStorageCenter, and deletes direct children last
 * modified over five days ago.
 */
package com.sankuai.meituan.retrofit2.downloader;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.sankuai.meituan.retrofit2.LogUtils;

import java.io.File;

class BreakPointFileWorker {

    /**
     * 最大缓存时间5天
     */
    private static final long MAX_CACHE_TIME = 5 * 24 * 60 * 60 * 1000L;
    /**
     * 缓存清理时间2天
     */
    private static final long CACHE_CLEAN_TIME = 2 * 24 * 60 * 60 * 1000L;
    /**
     * Storage key for the time in milliseconds of the last finished scan; a missing value reads as
     * 0, so the first scan always passes the two-day check.
     */
    private static final String LAST_CLEAN_TAG = "download_last_clean_time";

    public final File cacheDir;
    public final Context context;
    public LogUtils.LogListener logListener;

    public BreakPointFileWorker(Context context, LogUtils.LogListener logListener) {
        this.context = context;
        File center = CIPStorageCenter.requestFilePath(context, "mtplatform", "retrofit_download", CIPStorageConfig.FILE_CONFIG);
        this.cacheDir = center;
        // Created up front so later listing and writing find the directory in place.
        if (!this.cacheDir.exists()) {
            this.cacheDir.mkdirs();
        }
        this.logListener = logListener;
    }

    public final void log(String message) {
        if (logListener != null) {
            logListener.out(message);
        }
    }

    /**
     * Static helper that takes the worker explicitly; it does nothing when the cache path is
     * missing or is not a directory.
     */
    public static void cleanStaleFiles(final BreakPointFileWorker breakPointFileWorker) {
        if (breakPointFileWorker.cacheDir.exists() && breakPointFileWorker.cacheDir.isDirectory()) {
            CIPStorageCenter storage = CIPStorageCenter.instance(breakPointFileWorker.context, "mtplatform", 2);

            long lastCleanTime = storage.getLong(LAST_CLEAN_TAG, 0);
            //2天清理一次
            if (System.currentTimeMillis() - lastCleanTime > CACHE_CLEAN_TIME) {
                // Locks the worker so scans through the same instance do not interleave their
                // listing and deletes.
                synchronized (breakPointFileWorker) {
                    File[] staleFiles = breakPointFileWorker.cacheDir.listFiles();
                    if (staleFiles != null && staleFiles.length > 0) {
                        breakPointFileWorker.log("delete stale file list size: " + staleFiles.length);
                        for (File file : staleFiles) {

                            if (file == null || !file.exists()) {
                                continue;
                            }

                            long lastModifyTime = file.lastModified();
                            long usedTime = System.currentTimeMillis() - lastModifyTime;
                            // Example: a file modified six days ago gives usedTime of about
                            // 518,400,000 ms, above MAX_CACHE_TIME of 432,000,000, so it is
                            // deleted; lastModified returns 0 when the time is unknown, and such
                            // files are kept.
                            if (lastModifyTime > 0 && usedTime > MAX_CACHE_TIME) {
                                file.delete();
                                breakPointFileWorker.log("delete stale file: " + file.getPath());
                            }
                        }
                    }
                    // The clean time is stored even when nothing was listed or deleted, so the
                    // next scan waits another two days.
                    CIPStorageCenter centers = CIPStorageCenter.instance(breakPointFileWorker.context, "mtplatform", 2);
                    centers.setLong(LAST_CLEAN_TAG, System.currentTimeMillis());
                }
            }
        }
    }

    static class StaleFileCleanupTask implements Runnable {
        public final BreakPointFileWorker worker;

        public StaleFileCleanupTask(BreakPointFileWorker breakPointFileWorker) {
            this.worker = breakPointFileWorker;
        }

        @Override
        public final void run() {
            // Catching every Throwable means a failed cleanup only prints a stack trace instead of
            // ending the thread that runs the task.
            try {
                worker.log("tryRemoveStaleFile...");
                BreakPointFileWorker.cleanStaleFiles(worker);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }
}
