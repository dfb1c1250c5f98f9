/*
 * Map entry over Object keys and values that keeps its key and an owner iterator in public fields;
 * getKey returns the stored key.
 */
package com.dianping.util;

import java.util.Iterator;
import java.util.Map;

class MemCacheEntry implements Map.Entry<Object, Object> {
    public Object key;
    public Iterator<?> owner;

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        throw null;
    }

    @Override
    public final Object setValue(Object value) {
        throw null;
    }
}
