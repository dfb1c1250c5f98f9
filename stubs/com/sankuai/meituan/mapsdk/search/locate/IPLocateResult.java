// Stand-in for the map search SDK's IP location answer as the server's JSON gives it.
package com.sankuai.meituan.mapsdk.search.locate;

import com.google.gson.JsonObject;

public final class IPLocateResult {
    private int status;
    private String message;
    private JsonObject result;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public JsonObject getResult() {
        return result;
    }
}
