/*
 * Collects non-null values under non-empty String keys into a HashMap and silently drops any other
 * pair. put and putAll both filter through add, and a later value for the same key overwrites the
 * earlier one.
 */
package com.meituan.android.paybase.utils;

import android.text.TextUtils;

import java.util.HashMap;

public final class MapUtils {

    public static class MapBuilder<T> {
        public final HashMap<String, T> values = new HashMap<>();
        /**
         * Aliases values, so both fields expose the one map that callers read once building is
         * done.
         */
        public final HashMap<String, T> map = values;

        public final MapBuilder<T> put(String key, T value) {
            return add(key, value);
        }

        public final MapBuilder<T> putAll(java.util.Map<String, ? extends T> values) {
            if (values != null) {
                for (java.util.Map.Entry<String, ? extends T> entry : values.entrySet()) {
                    add(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        public final MapBuilder<T> add(String key, T value) {
            if (TextUtils.isEmpty(key) || value == null) {
                return this;
            }
            this.values.put(key, value);
            return this;
        }
    }

}
