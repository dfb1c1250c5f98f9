/*
 * Holds one shared Retrofit client built with a fixed base URL and call factory; Inner.instance
 * creates it when Inner is first used.
 */
package com.meituan.android.recce.reporter;

import com.sankuai.meituan.retrofit2.Retrofit;

public class RecceErrorReportRetrofit {

    public volatile Retrofit retrofit;

    public static class Inner {
        public static final RecceErrorReportRetrofit instance = new RecceErrorReportRetrofit();
    }

    public RecceErrorReportRetrofit() {
        retrofit = new Retrofit.Builder()
                .baseUrl("https://pay.host.example")
                .callFactory("oknv")
                .build();
    }
}
