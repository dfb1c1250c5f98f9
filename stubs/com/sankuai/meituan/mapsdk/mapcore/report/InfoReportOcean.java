// Stand-in for the map SDK's analytics event: channel, ids, extras and whether it is a view or a click.
package com.sankuai.meituan.mapsdk.mapcore.report;

import java.util.HashMap;
import java.util.Map;

public class InfoReportOcean {
    public enum Type {
        VIEW, CLICK
    }

    public String channel = "mapsdk";
    public final String cid;
    public final String bid;
    public final Map<String, Object> extras;
    public Type type = Type.VIEW;

    public InfoReportOcean(String cid, String bid, Map<String, Object> extras) {
        this.cid = cid;
        this.bid = bid;
        this.extras = extras != null ? extras : new HashMap<String, Object>();
    }
}
