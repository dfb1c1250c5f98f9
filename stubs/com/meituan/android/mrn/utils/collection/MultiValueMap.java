// Stand-in for MRN's map of keys to collections of values; the map and collections come from a Config.
package com.meituan.android.mrn.utils.collection;

import java.util.Collection;
import java.util.Map;

public class MultiValueMap<K, V> {
    public interface Config<K, V> {
        Map<K, Collection<V>> createMap();

        Collection<V> createCollection();

        boolean isConcurrent();
    }

    public final Config<K, V> config;
    public final Map<K, Collection<V>> map;

    public MultiValueMap(Config<K, V> config) {
        this.config = config;
        this.map = config.createMap();
    }

    public void add(K key, V value) {
        synchronized (map) {
            Collection<V> values = map.get(key);
            if (values == null) {
                values = config.createCollection();
                map.put(key, values);
            }
            values.add(value);
        }
    }
}
