// Stand-in for the transport encryption SDK's instance cache: one created value per key.
package com.sankuai.meituan.tte;

import java.util.HashMap;
import java.util.Map;

public abstract class Cache {
    private final Map<Object, Object> values = new HashMap<>();

    public abstract Object create(Object key);

    public final synchronized Object get(Object key) {
        Object value = values.get(key);
        if (value == null) {
            value = create(key);
            values.put(key, value);
        }
        return value;
    }
}
