// Stands in for CAT's endpoint settings: the metric URL comes from the "cat.metric.url" system property (no request is made; batches stay in a local journal).
package com.dianping.monitor.impl;

public class CatConfig {
    /** The metric URL read when the class loads (obfuscated name). */
    public static final String a = getMetricUrl();

    public static String getMetricUrl() {
        return System.getProperty("cat.metric.url", "http://localhost/api/metric");
    }
}
