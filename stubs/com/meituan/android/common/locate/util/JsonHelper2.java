// Stands in for the legacy locate SDK's shared Gson holder (SDK class not in the first commit).
package com.meituan.android.common.locate.util;

import com.google.gson.Gson;

public final class JsonHelper2 {
    private static final Gson GSON = new Gson();

    private JsonHelper2() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static Gson getInstance() {
        return GSON;
    }
}
