/*
 * Builds INetInjector hooks that configure OkHttp client builders. Every client configured through
 * the same MTCNetInjector shares one lazily created Dispatcher. That Dispatcher caps concurrency
 * at 20 requests in total and 20 per host across all those clients, not per client.
 */
package com.meituan.android.mtc.utils.network;

import androidx.annotation.NonNull;

import com.meituan.android.mtc.MTCContextProvider;
import com.sankuai.meituan.kernel.net.INetInjector;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public class MTCNetInjector {

    public static final MTCNetInjector instance = new MTCNetInjector();

    public Dispatcher dispatcher;

    /**
     * Each builder gets 10-second connect, read and write timeouts and the outer then inner
     * interceptors. When sign or siua is set, the signing or siua interceptor is appended after
     * those, in that order.
     */
    public final INetInjector createNetInjector(boolean sign, boolean siua) {
        return new INetInjector() {
            @Override
            public void onOkHttpBuild(@NonNull OkHttpClient.Builder builder) {
                builder.dispatcher(getDispatcher(MTCNetInjector.this)).connectTimeout(10000L, TimeUnit.MILLISECONDS).readTimeout(10000L, TimeUnit.MILLISECONDS).writeTimeout(10000L, TimeUnit.MILLISECONDS).addInterceptor(MTCOkHttpInterceptors.OkHttp.outerInterceptor()).addInterceptor(MTCOkHttpInterceptors.OkHttp.innerInterceptor());
                if (sign) {
                    builder.addInterceptor(new MTCOkHttpInterceptors.SignInterceptor(MTCContextProvider.getInstance().context));
                }
                if (siua) {
                    builder.addInterceptor(new MTCOkHttpInterceptors.SiuaInterceptor());
                }
            }
        };
    }


    /**
     * Locks on the injector so concurrent first calls create exactly one Dispatcher. Later calls
     * return the cached one.
     */
    public static Dispatcher getDispatcher(MTCNetInjector injector) {
        synchronized (injector) {
            if (injector.dispatcher == null) {
                injector.dispatcher = new Dispatcher();
                injector.dispatcher.setMaxRequests(20);
                injector.dispatcher.setMaxRequestsPerHost(20);
            }
            return injector.dispatcher;
        }
    }

}
