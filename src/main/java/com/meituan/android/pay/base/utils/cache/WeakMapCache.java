/*
 * MapCache backed by a WeakHashMap, so entries vanish once their key is no longer strongly
 * reachable; the Class argument is ignored.
 */
package com.meituan.android.pay.base.utils.cache;

import java.util.Map;
import java.util.WeakHashMap;

public class WeakMapCache<K, V> extends MapCache<K, V> {
    public WeakMapCache(Class<V> unused, CacheInit<K, V> builder) {
        super(builder);
    }

    @Override
    public final Map<K, V> createMap() {
        return new WeakHashMap<>();
    }
}
