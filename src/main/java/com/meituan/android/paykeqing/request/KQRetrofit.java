/*
 * Builds the one Retrofit instance the module's requests use, created on first access to the
 * holder class. The call factory is picked when that happens. If the network stack is initialized,
 * the injector enables shark and enables mock only in debug mode. Otherwise an OkHttp injector
 * sets 30-second timeouts, adds two monitoring interceptors and, in debug mode, a mock
 * interceptor. Both paths share KQConverterFactory, then the common query parameter interceptor,
 * then the JSON header interceptor.
 */
package com.meituan.android.paykeqing.request;

import androidx.annotation.NonNull;

import com.dianping.nvnetwork.NVGlobal;
import com.meituan.android.paybase.net.DefaultRetrofitFactory;
import com.meituan.android.paybase.net.cat.Ok3CatMonitorInterceptor;
import com.meituan.android.paybase.net.cat.Ok3NetExceptionCatMonitorInterceptor;
import com.meituan.android.paybase.net.interceptor.CommonQueryParamsInterceptor;
import com.meituan.android.paykeqing.KQEnvManager;
import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.sankuai.meituan.kernel.net.INetInjector;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class KQRetrofit {

    /** 静态内部类实现单例 */
    public static class Inner {
        /**
         * The holder class defers construction until Inner.instance is first read, and class
         * initialization runs it once.
         */
        public static final KQRetrofit instance = new KQRetrofit();
    }

    public volatile Retrofit retrofit = createRetrofit();

    private Retrofit createRetrofit() {
        // isInit and isDebugMode are read only when this instance is built. Initializing the
        // network stack later does not switch the factory.
        return new Retrofit.Builder().baseUrl("https://portal.example").callFactory(NVGlobal.isInit() ? RetrofitCallFactorySingleton.b(new INetInjector() {
            @Override
            public boolean enableShark() {
                return true;
            }

            @Override
            public boolean enableMock() {
                return KQEnvManager.isDebugMode();
            }
        }) : RetrofitCallFactorySingleton.b(new INetInjector() {
            @Override
            public void onOkHttpBuild(@NonNull OkHttpClient.Builder builder) {
                builder.connectTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .addInterceptor(new Ok3NetExceptionCatMonitorInterceptor())
                        .addInterceptor(new Ok3CatMonitorInterceptor());

                // The mock interceptor is added only in debug mode, after the two monitoring
                // interceptors.
                if (KQEnvManager.isDebugMode()) {
                    builder.addInterceptor(new DefaultRetrofitFactory.Ok3MockInterceptor());
                }
            }
        })).addConverterFactory(new KQConverterFactory()).addInterceptor(new CommonQueryParamsInterceptor()).addInterceptor(new KQHeaderInterceptor()).build();
    }

}
