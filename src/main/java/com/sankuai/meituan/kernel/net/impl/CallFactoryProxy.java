/*
 * Routes each raw call to the network library's call factory once that library reports it is
 * initialized, and to an OkHttp fallback before then. A proxy is keyed either by a string key or
 * by an INetInjector, and each constructor builds the fallback from the matching OkHttp client up
 * front. get resolves the delegate lazily and at most once, and after the first delegated call it
 * drops the fallback.
 */
package com.sankuai.meituan.kernel.net.impl;

import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.sankuai.meituan.kernel.net.INetFactory;
import com.sankuai.meituan.kernel.net.INetInjector;
import com.sankuai.meituan.kernel.net.singleton.OK3ProviderSingleton;
import com.sankuai.meituan.kernel.net.utils.LogUtil;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import okhttp3.OkHttpClient;

/**
 * 下层 OK3配置 或 OK3Client 代理
 */
class CallFactoryProxy implements RawCall.Factory {
    public final String key;
    public final INetInjector netInjector;
    /**
     * Set once under the lock in get and never reset afterwards.
     */
    public RawCall.Factory delegate;
    public OkHttp3CallFactory fallbackFactory;

    public CallFactoryProxy(String key) {
        this.key = key;
        this.netInjector = null;
        OkHttpClient okHttpClient = OK3ProviderSingleton.getInstance().getClient("okdefault");
        fallbackFactory = new OkHttp3CallFactory(okHttpClient);
    }

    public CallFactoryProxy(INetInjector netParm) {
        this.key = null;
        this.netInjector = netParm;
        OkHttpClient okHttpClient = OK3ProviderSingleton.getInstance().getInstance(netParm);
        fallbackFactory = new OkHttp3CallFactory(okHttpClient);
    }


    @Override
    public final RawCall get(Request request) {
        INetFactory netProxyService = RetrofitCallFactorySingleton.getNetFactory();
        boolean netLib_init_finished = netProxyService != null && netProxyService.isInitialized();

        RawCall.Factory factory = null;
        if (netLib_init_finished) {
            // Double-checked locking lets several threads make their first call at once while the
            // singleton lookup still runs only once per proxy.
            if (delegate == null) {
                synchronized (this) {
                    if (delegate == null) {
                        if (key != null) {
                            delegate = RetrofitCallFactorySingleton.getCallFactory(key);
                        } else if (netInjector != null) {
                            delegate = RetrofitCallFactorySingleton.getCallFactory(netInjector);
                        }
                    }
                }
            }
            // The delegate can still be null here if the singleton has no factory for this key or
            // injector, and then the code falls through to the fallback.
            factory = delegate;
            if (factory != null) {
                //获取成功
                fallbackFactory = null;
                return factory.get(request);
            }
        }

        // Reached when the library is not yet initialized or no delegate could be found.
        LogUtil.log("网络库尚未完成初始化，获取兜底网络通道，key="+key+
                ", netParm="+netInjector);

        if (fallbackFactory != null) factory = fallbackFactory;
        if (factory != null)
            return factory.get(request);
        // Null is returned only when there is no delegate and the fallback has already been
        // cleared.
        return null;
    }
}
