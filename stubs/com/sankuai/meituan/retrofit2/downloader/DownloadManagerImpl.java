// Stands in for the retrofit downloader's manager: holds the transport and listeners it was set up with.
package com.sankuai.meituan.retrofit2.downloader;

import android.content.Context;

import com.sankuai.meituan.retrofit2.LogUtils;

public class DownloadManagerImpl implements IDownloadManager {
    public final Context context;
    public final RetrofitDownloaderImpl downloader;
    public final NetworkType networkType;
    public final LogUtils.LogListener logListener;
    public final ReportListener reportListener;

    public DownloadManagerImpl(Context context, RetrofitDownloaderImpl downloader, NetworkType networkType,
                               LogUtils.LogListener logListener, ReportListener reportListener) {
        this.context = context;
        this.downloader = downloader;
        this.networkType = networkType;
        this.logListener = logListener;
        this.reportListener = reportListener;
    }
}
