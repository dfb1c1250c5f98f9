// Stand-in for the CAT monitor's metric record.
package com.dianping.monitor.metric;

import java.util.HashMap;

public class MetricData {
    public String appId;
    public String unionId;
    public HashMap tags;
    public HashMap values;
    public long timestamp;
    public String extra;
    public String url;
    public int tryCount;
    public int maxTryCount;
}
