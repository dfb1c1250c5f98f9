/*
 * Hands out one shared DefaultUpdateProvider, created lazily. Every call takes the lock on
 * IMRNUpdateProvider.class, even after creation.
 */
package com.meituan.android.mrn.config;

import java.util.Map;
import java.util.Objects;

public class UpdateProvider {
    public static volatile DefaultUpdateProvider defaultProvider;

    public static IMRNUpdateProvider getUpdateProvider() {
        MRNStrategyManager strategyManager = MRNStrategyManager.getInstance();
        synchronized (IMRNUpdateProvider.class) {
            if (defaultProvider == null) {
                defaultProvider = new DefaultUpdateProvider();
            }
            return defaultProvider;
        }
    }

    public static class DefaultUpdateProvider implements IMRNUpdateProvider {

        /**
         * Supplies no query parameters: the map is null, so callers must check before reading it.
         */
        @Override
        public final Map<String, String> getQueryMap() {
            return null;
        }
    }
}
