/*
 * Called with the missing key; MapCache.get stores what it returns and hands it back.
 */
package com.meituan.android.pay.base.utils.cache;

/**
 * 构造器接口，在{@link MapCache#get(Object)}无缓存的时候，回调构造器构造
 */
public interface CacheInit<K, V> {
    V init(K key);
}
