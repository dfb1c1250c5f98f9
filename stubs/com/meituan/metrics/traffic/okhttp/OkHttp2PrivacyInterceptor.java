// Stand-in for the Metrics SDK's okhttp2 privacy hook: requests pass unchanged (no privacy filter rules are served); registers the signing hook after it.
package com.meituan.metrics.traffic.okhttp;

import com.meituan.metrics.traffic.reflection.ReflectWrapper;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class OkHttp2PrivacyInterceptor implements Interceptor, ReflectWrapper {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }

    @Override
    public void onWrapper(Object wrapper) {
        if (wrapper instanceof OkHttpClient) {
            ((OkHttpClient) wrapper).interceptors().add(this);
            // after the privacy hook, as the Apache privacy interceptor adds its candy (signing) hook
            ((OkHttpClient) wrapper).interceptors().add(new OkHttp2CandyInterceptor());
        }
    }
}
