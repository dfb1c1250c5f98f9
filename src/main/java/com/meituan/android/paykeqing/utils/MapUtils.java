/*
 * Offers a chainable builder that fills a HashMap with String keys.
 */
package com.meituan.android.paykeqing.utils;

import android.text.TextUtils;

import java.util.HashMap;

public final class MapUtils {

    public static class MapBuilder<T> {

        public HashMap<String, T> map;

        public MapBuilder() {
            map = new HashMap<>();
        }

        public final MapBuilder<T> put(String key, T value) {
            // TextUtils.isEmpty rejects both null and "" keys; those entries and null values are
            // skipped without error, and a repeated key overwrites.
            if (!TextUtils.isEmpty(key) && value != null) {
                map.put(key, value);
            }
            return this;
        }

    }
}
