/*
 * Lazily fills a map: get returns the stored value, or builds, stores and returns one through the
 * initializer. The constructor calls createMap, so subclasses choose the map type.
 */
package com.meituan.android.pay.base.utils.cache;

import java.util.HashMap;
import java.util.Map;

public class MapCache<K, V> {
    public final Map<K, V> store;
    public final CacheInit<K, V> initializer;

    public MapCache(CacheInit<K, V> builder) {
        this.store = createMap();
        this.initializer = builder;
    }

    @SuppressWarnings("unchecked")
    public final V get(K key) {
        V o = this.store.get(key);

        // A stored null counts as missing, so an initializer that returns null runs again on every
        // get.
        if (o == null) {
            //如果配置完整使用者，自主管理内部的缓存值
            if (initializer == null) {
                return o;
            }

            o = this.initializer.init(key);
            this.store.put(key, o);
        }

        return o;
    }

    public Map<K, V> createMap() {
        return new HashMap<>();
    }
}
