/*
 * Builds a Retrofit client aimed at the base URL, using the named call factory, a response
 * converter and four interceptors added in a fixed order, and keeps one shared copy of it.
 */
package com.meituan.android.recce.common.bridge.request;

import com.meituan.android.recce.common.bridge.request.convertor.RecceConverterFactory;
import com.meituan.android.recce.common.bridge.request.interceptor.AddCookiesInterceptor;
import com.meituan.android.recce.common.bridge.request.interceptor.CommonQueryParamsInterceptor;
import com.meituan.android.recce.common.bridge.request.interceptor.RecceRequestInterceptor;
import com.meituan.android.recce.common.bridge.request.interceptor.ReceivedCookiesInterceptor;
import com.sankuai.meituan.retrofit2.Retrofit;

public class CommonRequestRetrofit {
    public volatile Retrofit retrofit;

    /**
     * Class initialization runs once, on first access to Inner, so every caller of Inner.instance
     * shares one client that is built lazily.
     */
    public static class Inner {
        public static final CommonRequestRetrofit instance = new CommonRequestRetrofit();
    }

    public CommonRequestRetrofit() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(RequestConstants.URL.BASE_URL).callFactory("oknv")
                .addConverterFactory(new RecceConverterFactory())
                .addInterceptor(new CommonQueryParamsInterceptor())
                .addInterceptor(new RecceRequestInterceptor())
                .addInterceptor(new AddCookiesInterceptor())
                .addInterceptor(new ReceivedCookiesInterceptor());
        retrofit = builder.build();
    }
}
