/*
 * Holds reusable Gson type tokens; the Map<String, Object> token keys the map adapter that
 * GsonProvider registers.
 */
package com.meituan.android.paykeqing.serialize;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class TypeTokens {

    public static final TypeToken<Map<String, Object>> mapTypeToken = new TypeToken<Map<String, Object>>() {
    };

    static {
        new TypeToken<Map<String, String>>() {
        };
    }
}
