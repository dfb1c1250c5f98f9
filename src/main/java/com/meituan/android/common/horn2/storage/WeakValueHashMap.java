/*
 * Maps keys to weakly held values so that values can be garbage collected. Each cleared reference
 * is placed on the shared queue and removed from the map later, when expungeStaleEntries runs,
 * which get does first. Access to refs is synchronized on the map instance.
 */
package com.meituan.android.common.horn2.storage;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class WeakValueHashMap<K, V> {

    @GuardedBy("this")
    public final HashMap<K, WeakReference<V>> refs;
    public final ReferenceQueue<V> queue;

    public WeakValueHashMap() {
        refs = new HashMap<>();
        queue = new ReferenceQueue<>();
    }

    /**
     * 清除所有空闲的弱引用对象
     */
    public final void expungeStaleEntries() {
        // Every reference polled is cast, so the queue may only receive WeakReferenceWithKey
        // instances.
        for (WeakReferenceWithKey l; (l = (WeakReferenceWithKey) queue.poll()) != null; ) {
            synchronized (this) {
                // The identity check stops a cleared reference from removing a newer entry stored
                // under the same key.
                if (refs.get(l.key) == l) {
                    refs.remove(l.key);
                }
            }
        }
    }

    @Nullable
    public final V get(K key) {
        expungeStaleEntries();
        synchronized (this) {
            WeakReference<V> ref = refs.get(key);
            if (ref == null) {
                return null;
            } else {
                // Can still return null when the value has been collected but its reference has
                // not yet been purged.
                return ref.get();
            }
        }
    }

    /**
     * Keeps the key so a cleared reference can be traced back to its map entry.
     */
    public class WeakReferenceWithKey extends WeakReference<V> {
        public final K key;

        public WeakReferenceWithKey(K key, V referent, ReferenceQueue<? super V> q) {
            super(referent, q);
            this.key = key;
        }
    }
}
