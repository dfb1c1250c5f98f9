// Stand-in for Mach's shared Gson holder.
package com.sankuai.waimai.mach.utils;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
