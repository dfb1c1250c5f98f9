/*
 * Declares a string-keyed in-memory cache contract: store, read, remove and clear entries, resize,
 * and report the current size.
 */
package com.dianping.cache.memory;

public interface GenericMemoryCache<T> {

	/**
	 * 如果有必要就重新设置cacheSize
	 */
	public void resizeCache(int newCacheSize);
	

	public void put(String key, T data);

	public T get(String key);

	public void clearAll();

	public int getCurrentSize();
	
	/**
	 * 移除这个key的值，如果有就返回，没有就返回null
	 */
	public T remove(String key);

}
