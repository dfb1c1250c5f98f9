// Stands in for the Horn SDK's older registry of config types: the types registered and those marked stale.
package com.meituan.android.common.horn;

import java.util.concurrent.ConcurrentHashMap;

public class HornInfoHub {
    public static final ConcurrentHashMap<String, Boolean> registeredTypes = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<String, Boolean> invalidatedTypes = new ConcurrentHashMap<>();
}
