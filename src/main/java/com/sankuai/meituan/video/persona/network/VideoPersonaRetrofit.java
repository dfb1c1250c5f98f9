/*
 * Lazily created singleton that owns the Retrofit client for the persona endpoints, with request
 * and response bodies converted by Gson.
 */
package com.sankuai.meituan.video.persona.network;

import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

public class VideoPersonaRetrofit {
    public final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("https://persona.example/")
            .callFactory("oknv")
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    public static volatile VideoPersonaRetrofit instance;

    /**
     * Double-checked locking on the volatile field means the Retrofit field initializer normally
     * runs once, so all requests share one client.
     */
    public static VideoPersonaRetrofit getInstance() {
        if (instance == null) {
            synchronized (VideoPersonaRetrofit.class){
                if (instance == null)
                    instance = new VideoPersonaRetrofit();
            }
        }
        return instance;
    }


}
