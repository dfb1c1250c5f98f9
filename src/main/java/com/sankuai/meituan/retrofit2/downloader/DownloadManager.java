/*
 * Holds the process-wide IDownloadManager and builds it once from a DownloadConfiguration.
 */
package com.sankuai.meituan.retrofit2.downloader;

import android.content.Context;

public final class DownloadManager {

    public static IDownloadManager instance;
    public static volatile boolean needsInit = true;

    /**
     * Synchronized and guarded by needsInit, so only the first call builds the instance; later
     * calls return at once and ignore their configuration.
     */
    public synchronized static void init(DownloadConfiguration configuration) {
        if (!needsInit) {
            return;
        }

        Context context = configuration.context;
        String baseUrl = configuration.baseUrl;
        RetrofitDownloaderImpl downloader;
        // A non-null baseUrl wins, and configuration.callFactory is then not used.
        if (baseUrl != null) {
            downloader = new RetrofitDownloaderImpl(baseUrl, null);
        } else {
            downloader = new RetrofitDownloaderImpl(configuration.callFactory, null);
        }
        DownloadManager.instance = new DownloadManagerImpl(context,
                downloader,
                configuration.networkType,
                configuration.logListener,
                configuration.reportListener);

        needsInit = false;
    }
}
