// Stand-in for China Mobile's one-key-login SDK request parameters: a key-value bag read with defaults.
package com.cmic.sso.sdk;

import java.util.HashMap;
import java.util.Map;

public class AuthParams {
    public final Map<String, Object> values = new HashMap<>();

    public String getString(String key) {
        return getStringOrDefault(key, "");
    }

    public String getStringOrDefault(String key, String defaultValue) {
        Object value = values.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public int getInt(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }
}
