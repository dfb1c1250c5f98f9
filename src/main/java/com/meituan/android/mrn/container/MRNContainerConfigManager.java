/*
 * Exposes one shared instance through the nested holder class, which holds a concurrent map from
 * string keys to config providers.
 */
package com.meituan.android.mrn.container;

import java.util.concurrent.ConcurrentHashMap;

public final class MRNContainerConfigManager {

    public static class INNER_HOLDER {
        public static final MRNContainerConfigManager INSTANCE = new MRNContainerConfigManager();
    }

    public ConcurrentHashMap<String, MRNContainerConfigProvider> configCache = new ConcurrentHashMap<>();

}
