// Stands in for the network kernel's shared OkHttp clients (one per use: api, default, analyser, uuid) and their common settings.
package com.sankuai.meituan.kernel.net.singleton;

import com.sankuai.meituan.kernel.net.okhttp3.OkUserAgentInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OK3Singleton {
    public static OkHttpClient.Builder applyCommonConfig(OkHttpClient.Builder builder) {
        builder.connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new OkUserAgentInterceptor());
        return builder;
    }

    static OkHttpClient newClient() {
        return applyCommonConfig(new OkHttpClient.Builder()).build();
    }

    public static class APISingletonHolder {
        public static final OkHttpClient instance = newClient();
    }

    public static class DefaultSingletonHolder {
        public static final OkHttpClient instance = newClient();
    }

    public static class AnalyseSingletonHolder {
        public static final OkHttpClient instance = newClient();
    }

    public static class UUIDSingletonHolder {
        public static final OkHttpClient instance = newClient();
    }
}
