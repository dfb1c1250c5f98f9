/*
 * Resolves the strategy provider once and caches it in a volatile static. The first caller loads
 * IMRNStrategyProvider implementations through ServiceLoader and keeps the first, falling back to
 * the shared MRNStrategyProviderImpl instance when none is found; later calls return the cached
 * value without locking.
 */
package com.meituan.android.mrn.config;

import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;
import java.util.Objects;

public class MRNStrategyProvider {
    public static volatile IMRNStrategyProvider strategyProvider;

    public static IMRNStrategyProvider getStrategyProvider() {
        MRNStrategyManager strategyManager = MRNStrategyManager.getInstance();
        if (strategyProvider == null) {
            synchronized (AppProvider.class) {
                if (strategyProvider == null) {
                    List<IMRNStrategyProvider> strategyProviderList = ServiceLoader.getServiceInstances(
                            IMRNStrategyProvider.class, null, null);
                    // A null or empty list leaves strategyProvider null, which sends control into
                    // the fallback below.
                    if (strategyProviderList != null && strategyProviderList.size() > 0) {
                        strategyProvider = strategyProviderList.get(0);
                    }

                    if (strategyProvider == null) {
                        // Locks the same monitor that MRNStrategyProviderImpl's lazy getters use,
                        // so the impl singleton is created at most once along this path.
                        synchronized (MRNStrategyProviderImpl.class) {
                            if (MRNStrategyProviderImpl.instance == null) {
                                MRNStrategyProviderImpl.instance = new MRNStrategyProviderImpl();
                            }
                            strategyProvider = MRNStrategyProviderImpl.instance;
                        }
                    }
                }
            }
        }
        return strategyProvider;
    }
}
