/*
 * Base for the config controllers: it shares one Gson instance and a realtimeUpdate flag that Gson
 * fills from the JSON key "realtimeUpdate".
 */
package com.sankuai.meituan.mtlive.core.horn;

import com.google.gson.Gson;

/**
 * 播放相关horn
 */
public abstract class HornConfig {

    public static Gson gson;

    static {
        gson = new Gson();
    }

    public boolean realtimeUpdate = false;

    public boolean realtimeUpdate() {
        return realtimeUpdate;
    }

}
