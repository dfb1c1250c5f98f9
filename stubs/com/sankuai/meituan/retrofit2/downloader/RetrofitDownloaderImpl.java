// Stands in for the retrofit downloader's transport: a base URL or a raw call factory to fetch through.
package com.sankuai.meituan.retrofit2.downloader;

import com.sankuai.meituan.retrofit2.raw.RawCall;

public class RetrofitDownloaderImpl {
    public final String baseUrl;
    public final RawCall.Factory callFactory;
    public final Object options;

    public RetrofitDownloaderImpl(String baseUrl, Object options) {
        this.baseUrl = baseUrl;
        this.callFactory = null;
        this.options = options;
    }

    public RetrofitDownloaderImpl(RawCall.Factory callFactory, Object options) {
        this.baseUrl = null;
        this.callFactory = callFactory;
        this.options = options;
    }
}
