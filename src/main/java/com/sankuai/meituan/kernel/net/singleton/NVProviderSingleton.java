/*
 * Hands out network services through one provider. getNvService maps a key to one of the two
 * shared services held in NVSingleton. getInstance builds a new service for each call from an
 * injector's settings. That build reads NetAnalyseInfoSingleton.application, debug state and
 * TunnelConfig flags as they are at call time.
 */
package com.sankuai.meituan.kernel.net.singleton;

import android.app.Application;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.NVNetworkService;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.risk.mtretrofit.interceptors.NVCandyInterceptor;
import com.meituan.metrics.traffic.reflection.SharkWrapper;
import com.sankuai.meituan.kernel.net.INetInjector;
import com.sankuai.meituan.kernel.net.base.NetAnalyseInfoSingleton;
import com.sankuai.meituan.kernel.net.nvnetwork.NVAccountStandardInterceptor;
import com.sankuai.meituan.kernel.net.nvnetwork.NVNetLabInterceptor;
import com.sankuai.meituan.kernel.net.nvnetwork.NvMetricxInterceptor;
import com.sankuai.meituan.kernel.net.tunnel.TunnelConfig;
import com.sankuai.meituan.kernel.net.utils.StorageUtil;

public class NVProviderSingleton {

    public static class SingletonHolder {
        public static INvProvider instance = new INvProvider() {
            @Override
            public final NVNetworkService getNvService(String key) {
                // A null key is treated as "nvdefault".
                if (key == null) key = "nvdefault";
                // Only "nvdefault" and "nv" are accepted. Any other key throws
                // IllegalArgumentException.
                if (key.equals("nvdefault"))
                    return NVSingleton.DefaultSingletonHolder.instance;
                else if (key.equals("nv"))
                    return NVSingleton.SingletonHolder.instance;
                else
                    throw new IllegalArgumentException("key: " + key + "not supported");
            }

            @Override
            public final NVNetworkService getInstance(INetInjector injector) {
                Application application = NetAnalyseInfoSingleton.application;
                NVDefaultNetworkService.Builder builder = new NVDefaultNetworkService.Builder(application);
                // The builder is wrapped first, before any interceptor or option is added.
                SharkWrapper.wrapBuilder(builder);

                // The debug-only lab interceptor is added ahead of all the others.
                if (NetAnalyseInfoSingleton.isDebug2()) {
                    builder.addRxInterceptor(new NVNetLabInterceptor());
                }

                if (injector != null) {
                    Object[] rxInterceptors = injector.getRxInterceptors();
                    if (rxInterceptors != null) {
                        for (Object rxInterceptor : rxInterceptors) {
                            // Null entries and objects that are not RxInterceptor are skipped
                            // silently. The others are added in array order.
                            if (rxInterceptor != null && rxInterceptor instanceof RxInterceptor) {
                                builder.addRxInterceptor((RxInterceptor) rxInterceptor);
                            }
                        }
                    }
                    // Mock and statistics settings change only when an injector is given.
                    // Otherwise the builder keeps its defaults.
                    builder.enableMock(injector.enableMock())
                            .disableStatistics(injector.disableStatistics());
                }

                // Added for every service, after any interceptors supplied by the injector.
                builder.addRxInterceptor(new NvMetricxInterceptor("Custom"));

                // Requires an injector that opts in, the global risk switch and available storage.
                // If any one is false, this interceptor is omitted.
                if (injector != null && injector.enableRisk() && TunnelConfig.isInjectorRiskEnabled() && StorageUtil.isAvailable(application)) {
                    builder.addRxInterceptor(new NVCandyInterceptor(application));
                }

                // Needs a non-null injector; with a null injector, even an enabled flag adds
                // nothing here.
                if (injector != null && TunnelConfig.isAccountStandardEnabled()) {
                    builder.addRxInterceptor(new NVAccountStandardInterceptor());
                }

                // Nothing is cached, so each call returns a separate service.
                return builder.build();
            }
        };
    }

    public static INvProvider getInstance() {
        return SingletonHolder.instance;
    }
}
