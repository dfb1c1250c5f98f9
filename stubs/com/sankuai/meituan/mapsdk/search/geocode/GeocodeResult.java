// Stand-in for the map search SDK's geocode answer as the server's JSON gives it.
package com.sankuai.meituan.mapsdk.search.geocode;

import java.util.List;

public final class GeocodeResult {
    private int status;
    private String message;
    private List<Geocode> geocodes;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Geocode> getGeocodes() {
        return geocodes;
    }
}
