// Stand-in for MRN's accessor of the host app's IAppProvider: the first one registered with ServiceLoader, else
// the SDK's AppProviderImpl; the one the host sets on MRNStrategyManager wins.
package com.meituan.android.mrn.config;

import com.meituan.android.mrn.engine.AppProviderImpl;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

public final class AppProvider {
    private static volatile IAppProvider provider;

    private AppProvider() {
    }

    public static IAppProvider getInstance() {
        // The host's provider set on the strategy manager (MRNSetupMarkTask) comes first.
        IAppProvider hostProvider = MRNStrategyManager.getInstance().appProvider;
        if (hostProvider != null) {
            return hostProvider;
        }
        if (provider == null) {
            synchronized (AppProvider.class) {
                if (provider == null) {
                    List<IAppProvider> list = ServiceLoader.getServiceInstances(IAppProvider.class, null, null);
                    if (list != null && !list.isEmpty()) {
                        provider = list.get(0);
                    } else {
                        if (AppProviderImpl.instance == null) {
                            AppProviderImpl.instance = new AppProviderImpl();
                        }
                        provider = AppProviderImpl.instance;
                    }
                }
            }
        }
        return provider;
    }
}
