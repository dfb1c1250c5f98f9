/*
 * Mutable record for one bundle version, shared by the manager, download manager, IO queue and
 * store manager, holding persisted usage statistics, states, error details and request callback.
 */
package com.sankuai.waimai.mach.manager_new.gundam;

import com.google.gson.annotations.Expose;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.mach.manager.download.exception.DownloadException;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;

public class MPGundamBundleInfoExt {

    public static class GundamBundleState {
        /**
         * Only ARCHIVE counts as present on disk; loadBundle enqueues a download for a record in
         * any other state.
         */
        public enum DOWNLOAD_STATE {
            ARCHIVE,
            TO_BE_DOWNLOADED,
            DOWNLOADING,
        }

        /**
         * TO_BE_USING makes the download callback queue a load once the download ends; IN_USING is
         * set after a successful IO load.
         */
        public enum USING_STATE {
            NO_USING,
            TO_BE_USING,
            IN_USING,
        }
    }

    /**
     * Built as name@version by loadBundle, or taken from an archive file's name by the startup
     * scan.
     */
    public String bundleKey;
    @Expose
    public int useCount = 0;
    @Expose
    public long lastUsedTime = 0;
    @Expose
    public boolean preDownload;
    public String filePath;
    public long fileSize;
    public double score;

    // 非序列化字段
    public GundamBundleState.DOWNLOAD_STATE downloadState = GundamBundleState.DOWNLOAD_STATE.TO_BE_DOWNLOADED;
    public GundamBundleState.USING_STATE usingState = GundamBundleState.USING_STATE.NO_USING;

    public long downloadStartTime;
    public String errorMessage;
    public DownloadException downloadException;
    public CacheException cacheException;

    public BundleInfo bundleInfo;
    public IGundamBundleLoadCallback loadCallback;
    public boolean loading;
    public MPBundle bundle;
    public Runnable pendingTask;
}
