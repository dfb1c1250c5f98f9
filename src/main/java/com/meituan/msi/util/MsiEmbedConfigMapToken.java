package com.meituan.msi.util;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Captures the generic type Map<String, Object> so the JSON parser can build that shape at
 * runtime.
 */
class MsiEmbedConfigMapToken extends TypeToken<Map<String, Object>> {
    public MsiEmbedConfigMapToken() {
    }
}
