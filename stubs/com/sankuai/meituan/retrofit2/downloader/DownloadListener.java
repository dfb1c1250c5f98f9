// Stands in for the downloader's progress callback of one download.
package com.sankuai.meituan.retrofit2.downloader;

public interface DownloadListener {
    void onStart(DownloadInfo downloadInfo);

    void onProcess(DownloadInfo downloadInfo);

    void onCompleted(DownloadInfo downloadInfo);

    void onError(DownloadInfo downloadInfo);

    void onCanceled(DownloadInfo downloadInfo);
}
