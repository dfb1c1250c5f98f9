// Stands in for the legacy locate SDK's shared Gson holder (SDK class not in the first commit).
package com.meituan.android.common.locate.util;

import com.google.gson.Gson;

public final class JsonHelper2 {
    private static final Gson GSON = new Gson();
    private static final JsonHelper2 INSTANCE = new JsonHelper2();

    public static JsonHelper2 getInstance() {
        return INSTANCE;
    }

    public static Gson getGson() {
        return GSON;
    }

    public String toJson(Object obj) {
        return GSON.toJson(obj);
    }
}
