// Stand-in for the CAT metric monitor interface: tags and values collected, then sent.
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
