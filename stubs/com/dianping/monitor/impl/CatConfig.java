// Stand-in for the CAT monitor's settings: the metric endpoint (no server of its own here).
package com.dianping.monitor.impl;

public class CatConfig {
    public static final String a = "cat";

    public static String getMetricUrl() {
        return "https://cat.monitor.example/api/metric";
    }
}
