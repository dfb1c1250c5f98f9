/*
 * Lazily creates one shared Retrofit whose calls go through the Shark module's raw call factory,
 * with Gson converting bodies; callers reach it via getInstance().getRetrofit().
 */
package com.dianping.titans.shark;

import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

public final class SharkRetrofit {
    private static volatile SharkRetrofit instance;
    private Retrofit retrofit;

    private SharkRetrofit() {
        retrofit = new Retrofit.Builder()
                .baseUrl("http://placeholder.example")
                .callFactory(SharkManager.getSharkModule().getRawCallFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static SharkRetrofit getInstance() {
        // The volatile field makes the fully built instance visible to other threads, and the
        // second null check stops two threads from both constructing it.
        if (instance == null) {
            synchronized (SharkRetrofit.class) {
                if (instance == null) {
                    instance = new SharkRetrofit();
                }
            }
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
