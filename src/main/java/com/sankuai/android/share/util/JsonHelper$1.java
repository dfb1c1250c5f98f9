package com.sankuai.android.share.util;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Captures Map<String, Object> as a full generic type for Gson, which erasure would otherwise
 * lose.
 */
class JsonHelper$1 extends TypeToken<Map<String, Object>> {
    public JsonHelper$1() {
    }
}
