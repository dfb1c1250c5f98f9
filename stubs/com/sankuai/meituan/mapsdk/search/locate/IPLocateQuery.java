// Stand-in for the map search SDK's IP location query: key and optional IP, sent as URL parameters.
package com.sankuai.meituan.mapsdk.search.locate;

import com.sankuai.meituan.mapsdk.search.core.BaseQuery;

public final class IPLocateQuery extends BaseQuery {
    private String key;
    private String ip;

    public IPLocateQuery(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
