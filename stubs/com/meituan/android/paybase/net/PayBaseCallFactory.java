// Stands in for the pay base's HTTP call factory: real HTTP through an okhttp3 client with the given timeout (seconds).
package com.meituan.android.paybase.net;

import android.content.Context;

import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class PayBaseCallFactory {
    private PayBaseCallFactory() {
    }

    public static RawCall.Factory create(int timeoutSeconds, Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
        return OkHttp3CallFactory.create(client);
    }
}
