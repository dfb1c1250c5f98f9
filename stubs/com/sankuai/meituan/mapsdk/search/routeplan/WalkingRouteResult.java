// Stand-in for the map search SDK's walking route answer as the server's JSON gives it.
package com.sankuai.meituan.mapsdk.search.routeplan;

import java.util.List;

public final class WalkingRouteResult {
    private int status;
    private String message;
    private List<WalkingRoute> routes;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<WalkingRoute> getRoutes() {
        return routes;
    }
}
