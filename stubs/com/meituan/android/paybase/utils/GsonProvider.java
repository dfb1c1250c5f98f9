// Stand-in for the pay base's shared Gson instances.
package com.meituan.android.paybase.utils;

import com.google.gson.Gson;

public class GsonProvider {
    private static final Gson GSON = new Gson();

    /** The shared instance, as the pay base's loggers read it. */
    public static final class GsonHolder {
        public static final Gson gson = GSON;
    }

    public static Gson getGson() {
        return GSON;
    }

    public static Gson getInstance() {
        return GSON;
    }

    public static Gson getDefaultGson() {
        return GSON;
    }

    public static Gson getMapInstance() {
        return GSON;
    }
}
