/*
 * Keeps a key-value mapping in two concurrent maps, one per direction, so a pair can be found from
 * either side; put clears stale pairs so each key and value stays linked to one partner.
 */
package com.dianping.nvtunnelkit.core;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 双向映射
 */
public class BidiMap<K, V> {
    public final ConcurrentHashMap<K, V> keyToValue = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<V, K> valueToKey = new ConcurrentHashMap<>();

    public final void put(K key, V value) {
        if (key == null || value == null) {
            return;
        }

        V oldValue = keyToValue.put(key, value);
        // If the key was already paired with another value, that value's reverse entry is dropped
        // only while it still points at this key.
        if (oldValue != null && !oldValue.equals(value)) {
            valueToKey.remove(oldValue, key);
        }
        K oldKey = valueToKey.put(value, key);
        if (oldKey != null && !oldKey.equals(key)) {
            keyToValue.remove(oldKey, value);
        }
    }

    public final V remove(K key) {
        if (key == null) {
            return null;
        }

        V value = keyToValue.remove(key);
        if (value != null) {
            valueToKey.remove(value);
        }
        return value;
    }

    public final V get(K key) {
        if (key == null) {
            return null;
        }
        return keyToValue.get(key);
    }
}
