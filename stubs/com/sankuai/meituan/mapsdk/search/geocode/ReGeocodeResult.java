// Stand-in for the map search SDK's reverse geocode answer as the server's JSON gives it.
package com.sankuai.meituan.mapsdk.search.geocode;

import com.google.gson.JsonObject;

public final class ReGeocodeResult {
    private int status;
    private String message;
    private JsonObject regeocode;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public JsonObject getRegeocode() {
        return regeocode;
    }
}
