/*
 * Variant whose store is a WeakHashMap, so an entry can vanish once its key is no longer strongly
 * reachable elsewhere, after which get calls init again for that key.
 */
package com.meituan.android.payrouter.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class CachedWeakParamCenter<K, V> extends CachedParamCenter<K, V> {
    public static final HashMap registry = new HashMap();

    public CachedWeakParamCenter(Initialization<K, V> initialization) {
        super(initialization);
    }

    @Override // com.meituan.android.payrouter.utils.CachedParamCenter
    public final Map<K, V> createMap() {
        return new WeakHashMap();
    }
}
