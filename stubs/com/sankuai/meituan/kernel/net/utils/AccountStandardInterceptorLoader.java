// Stands in for the network kernel's loader of the account interceptor (found through the service loader).
package com.sankuai.meituan.kernel.net.utils;

import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.passport.standard.IMTInterceptorProvider;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

public class AccountStandardInterceptorLoader {
    private static volatile IMTInterceptorProvider provider;

    public static IMTInterceptorProvider getProvider() {
        if (provider == null) {
            try {
                List<IMTInterceptorProvider> list = ServiceLoader.getServiceInstances(IMTInterceptorProvider.class, null);
                if (list != null && !list.isEmpty()) {
                    provider = list.get(0);
                }
            } catch (Throwable ignored) {
            }
        }
        return provider;
    }

    public static RxInterceptor getInterceptor() {
        IMTInterceptorProvider p = getProvider();
        return p == null ? null : p.getLongInterceptor();
    }
}
