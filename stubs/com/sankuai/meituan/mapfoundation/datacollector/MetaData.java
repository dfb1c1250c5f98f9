// Stands in for the map foundation's analytics event record: channel, page, bid, cid and the event's values.
package com.sankuai.meituan.mapfoundation.datacollector;

import java.util.Map;

public class MetaData {
    public final String channelName;
    public final String pageInfoKey;
    public final String bid;
    public final String cid;
    public final Map<String, Object> valLab;

    public MetaData(String channelName, String pageInfoKey, String bid, String cid, Map<String, Object> valLab) {
        this.channelName = channelName;
        this.pageInfoKey = pageInfoKey;
        this.bid = bid;
        this.cid = cid;
        this.valLab = valLab;
    }
}
