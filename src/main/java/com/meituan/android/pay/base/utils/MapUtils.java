/*
 * Builds String-keyed HashMaps and silently drops any entry whose key is null or empty or whose
 * value is null. Every put returns the builder, so calls can be chained.
 */
package com.meituan.android.pay.base.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class MapUtils {

    public static class NonNullMapBuilder extends MapBuilder<Object> {
        // null values are stored as empty strings instead of being skipped
        public final NonNullMapBuilder putOrEmpty(String key, String value) {
            put(key, value == null ? "" : value);
            return this;
        }

        /**
         * Delegates to put, so a null value is skipped rather than stored.
         */
        public final NonNullMapBuilder putNonNull(String key, String value) {
            put(key, value);
            return this;
        }
    }

    public static class MapBuilder<T> {
        public final HashMap<String, T> map = new HashMap<>();

        public final MapBuilder<T> put(String key, T value) {
            if (TextUtils.isEmpty(key) || value == null) {
                return this;
            }

            this.map.put(key, value);
            return this;
        }

        /**
         * A null source map is ignored; each entry still passes through put's key and value
         * checks.
         */
        public final MapBuilder<T> putAll(Map<String, T> src) {
            if (src != null) {
                Set<Map.Entry<String, T>> entrys = src.entrySet();
                for (Map.Entry<String, T> entry : entrys) {
                    put(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }
    }
}
