// Stands in for CAT's metric record: one batch of tags and value lists for an app.
package com.dianping.monitor.metric;

import java.util.HashMap;
import java.util.List;

public class MetricData {
    public String appId;
    public String unionId;
    public HashMap<String, String> tags;
    public HashMap<String, List<Float>> values;
    public long timestamp;
    public String extra;
    public String url;
    public int tryCount;
    public int maxTryCount;
}
