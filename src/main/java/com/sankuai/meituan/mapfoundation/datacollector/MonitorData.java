/*
 * Pairs tag strings with float metric values for DataCollector.sendMonitor; the maps are stored as
 * given, not copied.
 */
package com.sankuai.meituan.mapfoundation.datacollector;

import java.util.Map;

public final class MonitorData {

    // 你可以写上你用到的tag
    public Map<String, String> tags;

    // 你可以写上你用到的数字指标项
    public Map<String, Float> values;

    public MonitorData(Map<String, String> tags, Map<String, Float> values) {
        this.tags = tags;
        this.values = values;
    }
}
