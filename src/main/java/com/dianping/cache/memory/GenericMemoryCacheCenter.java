/*
 * Holds one static map from string names to object caches, starting empty.
 */
package com.dianping.cache.memory;

import java.util.HashMap;
import java.util.Map;

public class GenericMemoryCacheCenter {
	
	private static Map<String, GenericMemoryCache<Object>> mMemoryCacheMap = new HashMap<>();
	
}
