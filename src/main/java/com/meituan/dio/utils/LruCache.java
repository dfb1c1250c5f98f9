/*
 * Keeps entries in an access-ordered LinkedHashMap beside a separately maintained size counter and
 * hit/miss counters. trimToSize evicts least recently used entries until the counter fits a limit,
 * and toString reports the counters.
 */
package com.meituan.dio.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<K, V> {
    public final LinkedHashMap<K, V> map;
    public int size;
    public int hitCount;
    public int missCount;
    public int maxSize;

    public LruCache() {
        maxSize = 5;
        // The third argument turns on access order, so each get moves an entry to the end and
        // iteration starts at the least recently used one.
        map = new LinkedHashMap<K, V>(0, 0.75f, true);
    }

    /**
     * 移除队列尾部元素，直到数量不超过 maxSize
     */
    public final void trimToSize(int maxSize) {
        while (true) {
            // The lock is taken once per eviction, so other threads may interleave between
            // removals. The size field, not map.size(), decides when to stop, so it must be kept
            // in step with the map.
            synchronized (this) {
                if (size < 0 || (map.isEmpty() && size != 0)) {
                    throw new IllegalStateException(getClass().getName()
                            + ".sizeOf() is reporting inconsistent results!");
                }

                // Compares against the argument, which shadows the maxSize field.
                if (size <= maxSize) {
                    break;
                }

                // Iteration starts at the least recently used entry, so the first one is evicted.
                Map.Entry<K, V> toEvict = null;
                for (Map.Entry<K, V> entry : map.entrySet()) {
                    toEvict = entry;
                    break;
                }

                if (toEvict == null) {
                    break;
                }

                K key = toEvict.getKey();
                V value = toEvict.getValue();
                map.remove(key);
                size--;
            }
        }
    }

    @Override
    public final synchronized String toString() {
        int accesses = hitCount + missCount;
        // Integer division truncates: 2 hits and 1 miss give 66.
        int hitPercent = accesses != 0 ? (100 * hitCount / accesses) : 0;
        return String.format(
                "LruCache[maxSize=%d,hits=%d,misses=%d,hitRate=%d%%]",
                maxSize, hitCount, missCount, hitPercent);
    }
}
