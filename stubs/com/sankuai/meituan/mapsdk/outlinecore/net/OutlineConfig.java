// Stand-in for the map SDK's outline (offline map) config as the server's JSON gives it.
package com.sankuai.meituan.mapsdk.outlinecore.net;

import com.google.gson.JsonObject;

public class OutlineConfig {
    public int status;
    public String message;
    public JsonObject data;
}
