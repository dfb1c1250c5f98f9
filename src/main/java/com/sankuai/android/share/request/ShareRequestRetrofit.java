/*
 * Holds a Retrofit client, built in the constructor, that resolves endpoints against a fixed base
 * URL, sends calls through ShareCallFactory.getInstance() and converts bodies with Gson.
 */
package com.sankuai.android.share.request;

import com.sankuai.android.share.util.ShareCallFactory;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

public class ShareRequestRetrofit {
    public static volatile ShareRequestRetrofit instance;
    public Retrofit retrofit;

    public ShareRequestRetrofit() {
        retrofit = new Retrofit.Builder().baseUrl("https://apimobile.meituan.com/")
                .callFactory(ShareCallFactory.getInstance())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
