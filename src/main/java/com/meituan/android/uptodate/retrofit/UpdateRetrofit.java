/*
 * Builds the Retrofit client that upgrade requests go through. The call factory comes from the
 * UpgradeManager config when one is set. Otherwise an OkHttp client with a 60 s connect timeout
 * and a 20 s read timeout is wrapped instead. The Gson converter factory is kept in
 * UpdateConverterFactory's static field, so all instances share it. A mock interceptor reads the
 * device id from the config whenever it asks for it.
 */
package com.meituan.android.uptodate.retrofit;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.android.upgrade.UpgradeConfig;
import com.meituan.android.upgrade.UpgradeManager;
import com.meituan.metrics.traffic.reflection.OkHttp3Wrapper;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.mock.MockInterceptor;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 版本更新 网络请求 Retrofit
 */
public class UpdateRetrofit {
    public Context context;
    public Retrofit retrofit;
    public static volatile UpdateRetrofit instance;

    public UpdateRetrofit(Context context) {
        // Throws NullPointerException at once if the UpgradeManager singleton is not available,
        // before its config is read.
        Objects.requireNonNull(UpgradeManager.getInstance());
        RawCall.Factory callFactory = null;
        UpgradeConfig config = UpgradeManager.getInstance().upgradeConfig;
        // A call factory supplied through the config takes priority; the default client below is
        // built only when the config or its factory is null.
        if (config != null && config.getCallFactory() != null) {
            callFactory = config.getCallFactory();
        } else {
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Interceptors are added to the builder before the timeouts are set and the client is
            // built, so the built client carries them.
            OkHttp3Wrapper.addInterceptors(builder);
            OkHttpClient client = builder
                    .connectTimeout(60000L, TimeUnit.MILLISECONDS)
                    .readTimeout(20000L, TimeUnit.MILLISECONDS)
                    .build();

            callFactory = new OkHttp3CallFactory(client);
        }

        this.context = context;
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("https://api.upgrade.example/")
                .callFactory(callFactory);

        // 共享的 Gson 解析器，只创建一次
        if (UpdateConverterFactory.gsonConverterFactory == null) {
            synchronized (UpdateConverterFactory.class) {
                // Checking again under the class lock keeps two constructors that run at the same
                // time from each creating a factory.
                if (UpdateConverterFactory.gsonConverterFactory == null) {
                    Gson gson = new GsonBuilder().create();
                    UpdateConverterFactory.gsonConverterFactory = new GsonConverterFactory(gson);
                }
            }
        }

        retrofit = builder.addConverterFactory(UpdateConverterFactory.gsonConverterFactory)
                .addInterceptor(new MockInterceptor(context, new MockInterceptor.UUIDListener() {
                    @Override
                    public String getUUID() {
                        // Looked up through the singleton each time the interceptor calls it, so
                        // it returns the device id of the config in place at that moment.
                        return UpgradeManager.getInstance().upgradeConfig.getDeviceId();
                    }
                })).build();
    }

}
