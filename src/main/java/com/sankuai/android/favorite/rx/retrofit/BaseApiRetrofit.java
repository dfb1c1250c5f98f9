/*
 * Builds one shared Retrofit client with a fixed base URL, a call factory fetched by a fixed key,
 * Gson conversion and RxJava call adapters. Callers get this client through getInstance. The class
 * also offers a helper that joins strings with commas.
 */
package com.sankuai.android.favorite.rx.retrofit;

import android.content.Context;

import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

public class BaseApiRetrofit {

    public Retrofit retrofit;
    /**
     * The field is volatile, so a thread that sees it non-null also sees the fully built Retrofit
     * client.
     */
    public static volatile BaseApiRetrofit instance;

    public BaseApiRetrofit() {
        retrofit = new Retrofit.Builder().baseUrl("http://apimobile.example/")
                .callFactory(RetrofitCallFactorySingleton.getInstance("oknv"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
    public static BaseApiRetrofit getInstance(Context ctx) {
        // Double-checked locking: the unlocked check keeps the common path cheap, and the second
        // check inside the lock stops two threads from each building a client.
        if (instance == null) {
            synchronized (BaseApiRetrofit.class) {
                if (instance == null) {
                    instance = new BaseApiRetrofit();
                }
            }
        }

        return instance;
    }

    /**
     * Appends each item followed by a comma, then cuts off the last comma. For example, {"a","b"}
     * builds "a,b," and returns "a,b". A null item appends as "null".
     */
    public final String join(String[] strings) {
        StringBuilder builder = new StringBuilder();
        for (String item : strings) {
            builder.append(item);
            builder.append(",");
        }
        return builder.substring(0, builder.length() - 1);
    }


}
