/*
 * Exposes a Map whose core operations lock on the instance and whose view collections refuse
 * removal through their iterators. containsValue, clear, get, put and remove are synchronized on
 * the map itself, while putAll hands each entry to put one call at a time. KeySet, ValueCollection
 * and EntrySet are inner classes tied to their enclosing map, and each builds a local iterator
 * whose remove always throws UnsupportedOperationException. toString builds a one-line summary in
 * which only the entry count is read from the map.
 */
package com.dianping.util;

import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

public class MemCache<K, V> implements Map<K, V> {

    public static class VCont<K, V> {
    }

    @Override
    public final synchronized void clear() {
        throw null;
    }

    @Override
    public final boolean containsKey(Object key) {
        throw null;
    }

    /**
     * The whole values() scan runs while holding the map's monitor, so put, remove or clear on
     * another thread cannot run in the middle of it.
     */
    @Override
    public final synchronized boolean containsValue(Object value) {
        // A null argument is matched by identity, since calling equals on null would throw; a map
        // holding one null value returns true here without any equals call.
        if (value == null) {
            for (V val : values()) {
                if (val == null)
                    return true;
            }
        } else {
            for (V val : values()) {
                // For a non-null argument its own equals decides the match, so stored null values
                // simply compare false.
                if (value.equals(val))
                    return true;
            }
        }
        return false;
    }

    @Override
    public final Set<Map.Entry<K, V>> entrySet() {
        return null;
    }

    @Override
    public final synchronized V get(Object key) {
        throw null;
    }

    @Override
    public final boolean isEmpty() {
        throw null;
    }

    @Override
    public final Set<K> keySet() {
        return null;
    }

    @Override
    public final synchronized V put(K key, V value) {
        throw null;
    }

    @Override
    public final void putAll(Map<? extends K, ? extends V> map) {
        for (Entry<? extends K, ? extends V> e : map.entrySet()) {
            put(e.getKey(), e.getValue());
        }
    }

    @Override
    public final synchronized V remove(Object key) {
        throw null;
    }

    @Override
    public final int size() {
        throw null;
    }

    @Override
    public final Collection<V> values() {
        return null;
    }

    /**
     * Value view bound to its enclosing map; AbstractCollection's remove(Object) goes through the
     * iterator's remove, so removing through this view throws UnsupportedOperationException.
     */
    public final class ValueCollection extends AbstractCollection<V> {
        @Override
        public final Iterator<V> iterator() {
            class ValueIterator implements Iterator<V> {
                public ValueIterator() {
                    throw null;
                }

                @Override
                public final void forEachRemaining(Consumer consumer) {
                    Iterator.super.forEachRemaining(consumer);
                }

                @Override
                public final boolean hasNext() {
                    throw null;
                }

                @Override
                public final V next() {
                    return null;
                }

                @Override
                public final void remove() {
                    throw new UnsupportedOperationException();
                }
            }
            new ValueIterator();
            throw null;
        }

        @Override
        public final int size() {
            throw null;
        }
    }

    /**
     * Key view under the same rule: its iterator rejects removal, so removing keys through this
     * set throws.
     */
    public final class KeySet extends AbstractSet<K> {
        @Override
        public final Iterator<K> iterator() {
            class KeyIterator implements Iterator<K> {
                public KeyIterator() {
                    throw null;
                }

                @Override
                public final void forEachRemaining(Consumer consumer) {
                    Iterator.super.forEachRemaining(consumer);
                }

                @Override
                public final boolean hasNext() {
                    throw null;
                }

                @Override
                public final K next() {
                    return null;
                }

                @Override
                public final void remove() {
                    throw new UnsupportedOperationException();
                }
            }
            new KeyIterator();
            throw null;
        }

        @Override
        public final int size() {
            throw null;
        }
    }

    /**
     * Entry view; as with the other views, entries cannot be removed through this set or its
     * iterator.
     */
    public final class EntrySet extends AbstractSet<Map.Entry<K, V>> {
        @Override
        public final Iterator<Map.Entry<K, V>> iterator() {
            class EntryIterator implements Iterator<Map.Entry<K, V>> {
                public EntryIterator() {
                    throw null;
                }

                @Override
                public final void forEachRemaining(Consumer consumer) {
                    Iterator.super.forEachRemaining(consumer);
                }

                @Override
                public final boolean hasNext() {
                    throw null;
                }

                @Override
                public final Map.Entry<K, V> next() {
                    return null;
                }

                @Override
                public final void remove() {
                    throw new UnsupportedOperationException();
                }
            }
            new EntryIterator();
            throw null;
        }

        @Override
        public final int size() {
            throw null;
        }
    }

    @Override
    public final String toString() {
        // Only the count comes from the map; the size pair, lifetime, hits and misses are appended
        // as literal zeros, so a map holding three entries prints size=0/0, count=3 and zero
        // counters.
        StringBuilder sb = new StringBuilder("MemCache, size=");
        sb.append(0);
        sb.append("/");
        sb.append(0);
        sb.append(", count=");
        sb.append(size());
        sb.append(", lifetime=");
        sb.append(0L);
        sb.append(", hits=");
        sb.append(0L);
        sb.append(", missses=");
        sb.append(0L);
        return sb.toString();
    }
}
