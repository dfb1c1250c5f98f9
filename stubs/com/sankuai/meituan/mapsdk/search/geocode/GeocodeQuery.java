// Stand-in for the map search SDK's geocode query: key, address and optional city, sent as URL parameters.
package com.sankuai.meituan.mapsdk.search.geocode;

import com.sankuai.meituan.mapsdk.search.core.BaseQuery;
import com.sankuai.meituan.mapsdk.search.core.SearchPlatform;

public final class GeocodeQuery extends BaseQuery {
    private String key;
    private String address;
    private String city;

    public GeocodeQuery(String key, String address) {
        this(key, address, null, null);
    }

    public GeocodeQuery(String key, String address, String biz, SearchPlatform searchPlatform) {
        this.key = key;
        this.address = address;
        this.biz = biz;
        this.searchPlatform = searchPlatform;
    }

    public String getKey() {
        return key;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
