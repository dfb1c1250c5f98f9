/*
 * Builds a Retrofit client whose calls go through the shared ShareCallFactory instance, with
 * bodies converted by Gson against a fixed base URL.
 */
package com.sankuai.android.share.keymodule.shareChannel.password.request;

import android.content.Context;

import com.sankuai.android.share.util.ShareCallFactory;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

public class PasswordRetrofit {

    public Context context;
    public Retrofit retrofit;

    public PasswordRetrofit(Context context) {
        super();
        // A null context makes the constructor return early, so both context and retrofit stay
        // null and callers must check retrofit before use.
        if (context == null) {
            return;
        }

        this.context = context;
        Retrofit.Builder builder = new Retrofit.Builder().callFactory(ShareCallFactory.getInstance())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://i.example");

        retrofit = builder.build();
    }

}
