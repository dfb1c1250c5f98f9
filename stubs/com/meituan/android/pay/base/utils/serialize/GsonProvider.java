// Stands in for the pay SDK's shared gson instance.
package com.meituan.android.pay.base.utils.serialize;

import com.google.gson.Gson;

public final class GsonProvider {
    private static final Gson GSON = new Gson();

    private GsonProvider() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static Gson getInstance() {
        return GSON;
    }
}
