// Stand-in for NeoHybrid's shared Gson.
package com.meituan.android.neohybrid.util.gson;

import com.google.gson.Gson;

public class GsonProvider {
    public static class GsonHolder {
        public static final Gson GSON = new Gson();
    }

    public static Gson getGson() {
        return GsonHolder.GSON;
    }

    public static Gson getInstance() {
        return GsonHolder.GSON;
    }

    /** Same as getGson. */
    public static Gson a() {
        return GsonHolder.GSON;
    }
}
