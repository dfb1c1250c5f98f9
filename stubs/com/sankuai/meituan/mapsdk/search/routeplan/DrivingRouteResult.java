// Stand-in for the map search SDK's driving route answer as the server's JSON gives it.
package com.sankuai.meituan.mapsdk.search.routeplan;

import com.google.gson.JsonArray;

public final class DrivingRouteResult {
    private int status;
    private String message;
    private JsonArray routes;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public JsonArray getRoutes() {
        return routes;
    }
}
