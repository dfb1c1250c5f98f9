/*
 * Keeps a bounded set of keys on top of an android LruCache whose values are all TRUE, with an
 * optional cap that counts distinct rate-limited insertions. add and toString lock on the
 * instance, and LaunchConfig synchronizes on the same object when it reads the cache directly.
 */
package com.meituan.android.privacy.impl.config;

import android.util.LruCache;

import java.util.Set;

/**
 * 针对LruCache的封装类，实质上是一个Set
 */
class LruCacheSet<T> {
    public final LruCache<T, Boolean> cache;
    public final int maxCount;
    /**
     * Counts keys first inserted through a rate-limited add and is never lowered here, so LRU
     * evictions do not free slots under the cap.
     */
    public int count;

    public LruCacheSet() {
        this.maxCount = 30;
        this.cache = new LruCache<>(30);
    }

    public final void add(T k, boolean rateLimit) {
        if (rateLimit) {
            // Unlocked early exit for the full case. The check is repeated under the lock so two
            // threads cannot both pass at 29 and push count to 31.
            if (this.count >= this.maxCount) return;
            synchronized (this) {
                if (this.count >= this.maxCount) return;
                // Only keys not already present are counted, so re-adding a key does not raise
                // count.
                if (this.cache.get(k) == null) {
                    this.count++;
                    this.cache.put(k, Boolean.TRUE);
                }
            }
        } else {
            synchronized (this) {
                // The unlimited path is bounded only by the LruCache size of 30, which evicts the
                // least recently used key.
                this.cache.put(k, Boolean.TRUE);
            }
        }
    }

    @Override
    public final String toString() {
        Set<T> snapshot;
        synchronized (this) {
            snapshot = this.cache.snapshot().keySet();
        }
        final StringBuilder strBuilder = new StringBuilder();
        for (T k : snapshot) {
            strBuilder.append(k).append(",");
        }
        final int length = strBuilder.length();
        // Drops the trailing comma; an empty set leaves the key list empty.
        if (length > 0) strBuilder.setLength(length - 1);
        return new StringBuilder("LruCacheSet{mCurrentNum=").append(this.count)
                .append(", mMaxNum=").append(this.maxCount)
                .append(", mCache=").append(strBuilder.toString())
                .append('}').toString();
    }
}
