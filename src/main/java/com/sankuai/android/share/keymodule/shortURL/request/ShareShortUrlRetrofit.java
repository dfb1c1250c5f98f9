/*
 * Builds one process-wide Retrofit client for the short-link service and issues short-link
 * requests through it. getInstance lazily creates the single instance with double-checked locking.
 * The constructor reuses the static call and converter factories in ShareShortUrlCallFactory and
 * ShareShortUrlConverterFactory, and creates and stores each one only while it is null, so later
 * builds share them. requestShortUrl wraps a long URL and a request id into a parameter map and
 * hands it to the service interface.
 */
package com.sankuai.android.share.keymodule.shortURL.request;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sankuai.android.share.util.ShareCallFactory;
import com.sankuai.android.share.util.Utils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享短链Retrofit
 */
public class ShareShortUrlRetrofit {
    public Retrofit retrofit;
    public static volatile ShareShortUrlRetrofit instance;

    public ShareShortUrlRetrofit() {
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl("https://share.example");
        // When the shared field is null, getCallFactory creates the factory, stores it in the
        // static field and returns it, so the first build also fills the shared slot.
        builder.callFactory(ShareShortUrlCallFactory.callFactory == null ? getCallFactory() : ShareShortUrlCallFactory.callFactory);
        builder.addConverterFactory(ShareShortUrlConverterFactory.converterFactory == null ? getConverter() : ShareShortUrlConverterFactory.converterFactory);
        retrofit = builder.build();
    }

    private RawCall.Factory getCallFactory() {
        if (ShareShortUrlCallFactory.callFactory == null) {
            synchronized (ShareShortUrlCallFactory.class) {
                if (ShareShortUrlCallFactory.callFactory == null) {
                    ShareShortUrlCallFactory.callFactory = ShareCallFactory.create();
                }
            }
        }
        return ShareShortUrlCallFactory.callFactory;
    }

    private GsonConverterFactory getConverter() {
        if (ShareShortUrlConverterFactory.converterFactory == null) {
            synchronized (ShareShortUrlConverterFactory.class) {
                if (ShareShortUrlConverterFactory.converterFactory == null) {
                    final GsonBuilder builder = new GsonBuilder();
                    // The custom deserializer is registered for ShareShortUrlBean only, and every
                    // other type uses default Gson mapping.
                    builder.registerTypeAdapter(ShareShortUrlBean.class, new ShareShortUrlDeserializer());
                    final Gson gson = builder.create();
                    ShareShortUrlConverterFactory.converterFactory = new GsonConverterFactory(gson);
                }
            }
        }
        return ShareShortUrlConverterFactory.converterFactory;
    }

    /**
     * Double-checked locking on the volatile field means concurrent first callers construct only
     * one client.
     */
    public static ShareShortUrlRetrofit getInstance(Context context) {
        if (instance == null) {
            synchronized (ShareShortUrlRetrofit.class) {
                if (instance == null) {
                    instance = new ShareShortUrlRetrofit();
                }
            }
        }
        return instance;
    }


    public final Call<ShareShortUrlBean> requestShortUrl(String url) {
        Map<String, Object> params = new HashMap<>();
        params.put("requestId", Utils.generateRequestId(6));
        params.put("longUrl", url);

        // A service proxy is created from the shared Retrofit on each call, and the map is passed
        // to it as the request parameters.
        return retrofit.create(ShareShortUrlRetrofitService.class).getShareShortUrl(params);
    }
}
