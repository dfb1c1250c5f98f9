/*
 * Loads INetStatusProvider services registered as NetStatusProviderImpl on construction and keeps
 * the first; provider stays null if none is found or loading throws.
 */
package com.meituan.android.degrade.interfaces.network;

import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

public final class NetStatusManager {
    public INetStatusProvider provider;

    public NetStatusManager() {
        try {
            List<INetStatusProvider> list = ServiceLoader.getServiceInstances(INetStatusProvider.class, "NetStatusProviderImpl", null);
            if (list != null && !list.isEmpty()) {
                provider = list.get(0);
            }
        } catch (Exception e) {
        }
    }

    public static class SingletonHolder {
        /**
         * Holder idiom: INSTANCE is created once, when SingletonHolder is first initialized.
         */
        private static final NetStatusManager INSTANCE = new NetStatusManager();
    }
}
