// Stands in for the pay base's log parameter builder (a key-value map handed to LoganUtils).
package com.meituan.android.paybase.utils;

import java.util.HashMap;
import java.util.Map;

public class LogParams {
    public static Map<String, Object> of(String key, Object value) {
        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        return params;
    }
}
