/*
 * Builds one Retrofit instance for the EH base URL on first use, with a shared call factory, and
 * creates the network service interface from it.
 */
package com.sankuai.eh.component.service.network;

import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.sankuai.meituan.retrofit2.Retrofit;

/**
 * @Description EH网络请求封装
 */
public class EHRequest {

    public static Retrofit retrofit;

    /**
     * 初始化Retrofit
     *
     * @return Retrofit
     */
    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder().baseUrl("https://portal.example/eh/").callFactory(RetrofitCallFactorySingleton.getCallFactory("oknv")).build();
        }
        return retrofit;
    }

    public static EHNetService getNetService() {
        // A new service proxy is created on each call; only the Retrofit instance is reused.
        return getRetrofit().create(EHNetService.class);
    }
}
