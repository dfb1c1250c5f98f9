/*
 * Caches lazily built values per key. get returns the stored value, or builds one through the
 * Initialization callback and keeps it. getInstance keeps one center per value class in a shared
 * static map, so a later call with the same class returns the first center and ignores its
 * initialization argument.
 */
package com.meituan.android.payrouter.utils;

import java.util.HashMap;
import java.util.Map;

public class CachedParamCenter<K, V> {
    public static final HashMap cache = new HashMap();
    public final Map<K, V> store;
    public final Initialization<K, V> initialization;

    public interface Initialization<K, V> {
        V init(K param);
    }

    public static <K, V> CachedParamCenter<K, V> getInstance(Class<V> cls, Initialization<K, V> initialization) {
        CachedParamCenter<K, V> paramCenter = (CachedParamCenter) cache.get(cls);
        if (paramCenter == null) {
            paramCenter = new CachedParamCenter(initialization);
            cache.put(cls, paramCenter);
        }
        return paramCenter;
    }

    public CachedParamCenter(Initialization<K, V> initialization) {
        this.store = createMap();
        this.initialization = initialization;
    }

    public Map<K, V> createMap() {
        return new HashMap();
    }

    public final V get(K param) {
        V result = this.store.get(param);
        // A null from init is stored but still counts as a miss, so init runs again on the next
        // get for that key.
        if (result == null && this.initialization != null) {
            result = this.initialization.init(param);
            this.store.put(param, result);
        }
        return result;
    }
}
