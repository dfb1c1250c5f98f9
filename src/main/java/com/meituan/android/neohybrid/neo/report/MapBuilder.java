package com.meituan.android.neohybrid.neo.report;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * Map参数构造器
 * <br>
 * 避免方法一次性传太多参数
 */
public class MapBuilder {

    /**
     * Public and writable directly, so only entries added through put are filtered.
     */
    public HashMap<String, Object> params = new HashMap<>();

    /**
     * new MapBuilder()
     *
     * @param key   key
     * @param value value
     */
    public static MapBuilder of(String key, Object value) {
        return new MapBuilder().put(key, value);
    }

    /**
     * put key-value 参数
     *
     * @param key   key
     * @param value value
     */
    public final MapBuilder put(String key, Object value) {
        // Empty keys and null values are dropped silently; returning this allows chained puts.
        if (!TextUtils.isEmpty(key) && value != null) {
            params.put(key, value);
        }
        return this;
    }

}
