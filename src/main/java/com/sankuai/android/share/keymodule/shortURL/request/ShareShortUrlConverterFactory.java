/*
 * Static Gson converter factory shared by short-link requests; ShareShortUrlRetrofit builds and
 * stores it when it is null.
 */
package com.sankuai.android.share.keymodule.shortURL.request;

import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

/**
 * 分享短链Retrofit共用
 */
public class ShareShortUrlConverterFactory {
    public static GsonConverterFactory converterFactory;
}
