// Stand-in for the statistics SDK's page record: page id (cid), channel, referrer, request ids and page values.
package com.meituan.android.common.statistics.pageinfo;

import java.util.HashMap;
import java.util.Map;

public class PageInfo {
    private String cid;
    private String channelName;
    private String ref;
    private String requestId;
    private String requestRefId;
    private final Map<String, Object> valLab = new HashMap<>();

    public String getCid() { return cid; }
    public void setCid(String cid) { this.cid = cid; }
    public String getChannelName() { return channelName; }
    public void setChannelName(String channelName) { this.channelName = channelName; }
    public String getRef() { return ref; }
    public void setRef(String ref) { this.ref = ref; }
    public String getRequestId() { return requestId; }
    public void setRequestId(String requestId) { this.requestId = requestId; }
    public String getRequestRefId() { return requestRefId; }
    public void setRequestRefId(String requestRefId) { this.requestRefId = requestRefId; }

    public synchronized Map<String, Object> getValLab() {
        return new HashMap<>(valLab);
    }

    public synchronized void addValLab(Map<String, Object> values) {
        if (values != null) {
            valLab.putAll(values);
        }
    }
}
