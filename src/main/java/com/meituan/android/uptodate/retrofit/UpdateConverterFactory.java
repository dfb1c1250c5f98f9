/*
 * Holds one Gson converter factory that UpdateRetrofit creates on first use and every later
 * instance reuses.
 */
package com.meituan.android.uptodate.retrofit;

import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

/**
 * 版本更新 网络请求解析
 */
public class UpdateConverterFactory {

    public static GsonConverterFactory gsonConverterFactory;

}
