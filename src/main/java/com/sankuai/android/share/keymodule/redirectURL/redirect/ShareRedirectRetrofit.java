/*
 * Holds a Retrofit client for share redirect requests, built by an instance initializer so each
 * new object gets its own client.
 */
package com.sankuai.android.share.keymodule.redirectURL.redirect;

import com.sankuai.android.share.util.ShareCallFactory;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

public class ShareRedirectRetrofit {
    public static volatile ShareRedirectRetrofit instance = null;
    public Retrofit retrofit;

    {
        // Runs on every construction before any constructor body; relative request paths resolve
        // against this fixed base URL, and JSON responses are parsed with Gson.
        retrofit = new Retrofit.Builder()
                .callFactory(ShareCallFactory.getInstance())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://redirect.share.example")
                .build();
    }
}
