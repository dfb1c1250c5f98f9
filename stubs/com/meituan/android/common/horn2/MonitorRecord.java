// Stands in for the Horn SDK's record of one config fetch/apply, fed to the monitor service.
package com.meituan.android.common.horn2;

import java.util.HashMap;
import java.util.Map;

public class MonitorRecord {
    public String changeAppKey;
    public String type;
    public String name;
    public String mode;
    public String source;
    public String status;
    public String reason;
    public String etag;
    public String newETag;
    public String errorMsg;
    public long version;
    public long newVersion;
    public long callbackCost;

    public MonitorRecord() {
    }

    public MonitorRecord(String appKey) {
        this.changeAppKey = appKey;
    }

    public void setVersionCode(long version) {
        this.version = version;
    }

    public void setNewVersion(long newVersion) {
        this.newVersion = newVersion;
    }

    public Map<String, Object> getChangeHornMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", changeAppKey);
        map.put("mode", mode);
        map.put("source", source);
        map.put("etag", etag);
        map.put("newETag", newETag);
        map.put("version", version);
        map.put("newVersion", newVersion);
        return map;
    }
}
