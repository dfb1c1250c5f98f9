/*
 * Implements the cache contract for Object values and screens arguments before any work. A null
 * key makes get and remove return null, and a null key or null value makes put return without
 * storing anything.
 */
package com.dianping.cache.memory;

class GenericMemoryCacheImpl implements GenericMemoryCache<Object> {

	public int cacheSize;

	@Override
	public final void resizeCache(int newCacheSize) {
		// Sizes of zero or below, and a size equal to the current one, return with no change.
		if (newCacheSize <= 0 || newCacheSize == cacheSize) {
			// no need to change
			return;
		}
		throw null;
	}

	@Override
	public final void clearAll() {
		throw null;
	}
	
	@Override
	public final Object get(String key) {
		if (key == null) {
			return null;
		}
		throw null;
	}

	@Override
	public final int getCurrentSize() {
		throw null;
	}

	@Override
	public final void put(String key, Object data) {
		if (key == null || data == null) {
			return;
		}
		throw null;
	}

	@Override
	public final Object remove(String key) {
		if (key == null) {
			return null;
		}
		throw null;
	}

}
