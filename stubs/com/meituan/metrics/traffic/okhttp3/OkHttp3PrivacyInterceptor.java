// Stand-in for the Metrics SDK's okhttp3 privacy hook: requests pass unchanged (no privacy filter rules are served); registers the signing hook after it.
package com.meituan.metrics.traffic.okhttp3;

import com.meituan.metrics.traffic.reflection.ReflectWrapper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class OkHttp3PrivacyInterceptor implements Interceptor, ReflectWrapper {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }

    @Override
    public void onWrapper(Object wrapper) {
        if (wrapper instanceof OkHttpClient.Builder) {
            ((OkHttpClient.Builder) wrapper).addInterceptor(this);
            // after the privacy hook, as the Apache privacy interceptor adds its candy (signing) hook
            ((OkHttpClient.Builder) wrapper).addInterceptor(new OkHttp3CandyInterceptor());
        }
    }
}
