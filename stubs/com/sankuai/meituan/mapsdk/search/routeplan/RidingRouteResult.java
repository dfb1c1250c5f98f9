// Stand-in for the map search SDK's riding route answer as the server's JSON gives it.
package com.sankuai.meituan.mapsdk.search.routeplan;

import java.util.List;

public final class RidingRouteResult {
    private int status;
    private String message;
    private List<RidingRoute> routes;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<RidingRoute> getRoutes() {
        return routes;
    }
}
