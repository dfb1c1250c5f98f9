/*
 * Collects key/value pairs into a HashMap for statistic reports; entries with an empty name or a
 * null value are skipped.
 */
package com.meituan.android.recce.offline;

import android.text.TextUtils;

import java.util.HashMap;

public class MapBuilder {
    public final HashMap<String, Object> map = new HashMap<>();

    public final MapBuilder put(String name, Object value) {
        if (!TextUtils.isEmpty(name) && value != null) {
            map.put(name, value);
        }
        return this;
    }
}
