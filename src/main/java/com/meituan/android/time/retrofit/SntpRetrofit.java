/*
 * Builds a Retrofit client over a caller-supplied raw call factory, with a fixed base URL and Gson
 * conversion of bodies. The volatile static instance field is not written in this class.
 */
package com.meituan.android.time.retrofit;

import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public class SntpRetrofit {
    public static volatile SntpRetrofit instance;
    public Retrofit retrofit;

    public SntpRetrofit(RawCall.Factory factory) {
        this.retrofit = new Retrofit.Builder().baseUrl("http://api.example/").callFactory(factory).addConverterFactory(GsonConverterFactory.create()).build();
    }
}
