// Stands in for CAT's metric monitor interface.
package com.dianping.monitor.impl;

import java.util.List;

public interface MetricMonitor {
    MetricMonitor addExtra(String extra);

    MetricMonitor addTags(String key, String value);

    MetricMonitor addValues(String key, List<Float> values);

    void send();

    void sendCpuUpload(String typeName, Float... values);

    void sendFpsUplaod(String typeName, Float... values);

    void sendMemUplaod(String typeName, Float... values);
}
