/*
 * No-op DownloadListener: all five callbacks have empty bodies and are declared final, so a
 * subclass inherits them but cannot override any of them.
 */
package com.sankuai.meituan.retrofit2.downloader;

public class BaseDownloadListener implements DownloadListener {

    @Override
    public final void onStart(DownloadInfo downloadInfo) {
    }

    @Override
    public final void onProcess(DownloadInfo downloadInfo) {
    }

    @Override
    public final void onCompleted(DownloadInfo downloadInfo) {
    }

    @Override
    public final void onError(DownloadInfo downloadInfo) {
    }

    @Override
    public final void onCanceled(DownloadInfo downloadInfo) {
    }
}
