/*
 * Holds one shared default Gson used for persona model JSON.
 */
package com.sankuai.meituan.video.persona;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtil {
    public static Gson gson = new GsonBuilder().create();
}
