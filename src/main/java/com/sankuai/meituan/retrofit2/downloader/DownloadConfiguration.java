/*
 * Plain settings holder read by DownloadManager.init: context, base URL or call factory, network
 * type, and log and report listeners.
 */
package com.sankuai.meituan.retrofit2.downloader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sankuai.meituan.retrofit2.LogUtils;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public class DownloadConfiguration {

    public Context context;
    public String baseUrl;
    public RawCall.Factory callFactory;
    public NetworkType networkType;
    public LogUtils.LogListener logListener;
    public ReportListener reportListener;
    /**
     * Fallback listener that prints each message to standard output prefixed with
     * "[MtDownloader]".
     */
    public static final LogUtils.LogListener DEFAULT_LOG_LISTENER = new LogUtils.LogListener() {
        @Override
        public final void out(String message) {
            System.out.println("[MtDownloader]" + message);
        }
    };

    public static class Builder {

        public Context context;
        public RawCall.Factory callFactory;
        /**
         * Preset to the default console listener rather than left null.
         */
        public LogUtils.LogListener logListener = DEFAULT_LOG_LISTENER;

        public Builder(@NonNull Context context) {
            this.context = context;
        }
    }
}
