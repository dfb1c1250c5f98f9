/*
 * Supplies a shared RawCall.Factory that passes each request to a call factory from
 * RetrofitCallFactorySingleton. That factory is configured with mock switching taken from
 * HybridSDK, Shark turned on and a single NVCandyInterceptor. getInstance builds the shared
 * instance lazily. It builds it again on later calls for as long as its delegate is null, which is
 * the case while NVGlobal reports it is not initialized.
 */
package com.meituan.android.neohybrid.neo.http.shark;

import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.neohybrid.init.HybridSDK;
import com.meituan.android.neohybrid.util.NeoLogUtils;
import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.sankuai.meituan.kernel.net.INetInjector;
import com.sankuai.meituan.kernel.net.nvnetwork.NVCandyInterceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public final class NvCallFactory implements RawCall.Factory {
    public final RawCall.Factory delegate;
    public volatile static NvCallFactory instance = null;

    public NvCallFactory() {
        // The injector is queried by the singleton call factory; enableMock asks HybridSDK on
        // every call, so mock mode can change after construction.
        this.delegate = !NVGlobal.isInit() ? null : RetrofitCallFactorySingleton.getInstance(new INetInjector() {
            @Override
            public final boolean enableMock() {
                return HybridSDK.enableMock();
            }

            @Override
            public final boolean enableShark() {
                return true;
            }

            @Override
            public final Object[] getRxInterceptors() {
                return new RxInterceptor[]{
                        new NVCandyInterceptor(HybridSDK.getContext())
                };
            }
        });
    }

    public static NvCallFactory getInstance() {
        // Double-checked locking on the volatile field: the outer test skips the lock once a
        // usable instance exists, and the inner test stops two racing threads from both replacing
        // it.
        if (instance == null || instance.delegate == null) {
            synchronized (NvCallFactory.class) {
                if (instance == null || instance.delegate == null) {
                    instance = new NvCallFactory();
                }
            }
        }
        return instance;
    }

    @Override
    public RawCall get(Request request) {
        NeoLogUtils.printLog("get RewCall: MTNvCallFactory, url=" + (request != null ? request.url() : null));
        return this.delegate.get(request);
    }

}
