// Stand-in for the map search SDK's keyword POI answer as the server's JSON gives it.
package com.sankuai.meituan.mapsdk.search.poisearch;

import java.util.List;

public final class TextPoiResult {
    private int status;
    private String message;
    private int count;
    private List<SearchPoi> pois;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getCount() {
        return count;
    }

    public List<SearchPoi> getPois() {
        return pois;
    }
}
