/*
 * Wraps the service loader for the provider lookups in ServiceLoaderUtils; a lookup error is
 * logged together with its key and becomes a null result instead of propagating.
 */
package com.meituan.passport.utils;

import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

public class ServiceLoaderUtilsBase {
    public ServiceLoaderUtilsBase() {
    }

    // Returns the first implementation registered under the given key, or null
    public static <T> T loadProvider(Class<T> type, String key) {
        try {
            List list = ServiceLoader.getServiceInstances(type, key, (Object[]) null);
            if (!CollectionUtils.isNullOrEmpty(list)) {
                // When several implementations share a key, only the first is used; the cast to T
                // is unchecked.
                return (T) list.get(0);
            }
        } catch (Exception e) {
            LoganManager.logTagged("ServiceLoaderUtils", "Failed to load provider: " + key + e.getMessage(), "");
        }

        return null;
    }
}
