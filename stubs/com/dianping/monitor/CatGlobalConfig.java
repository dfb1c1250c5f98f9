// Stands in for CAT's global switches: no config server, so the v3 metric endpoint is used.
package com.dianping.monitor;

public class CatGlobalConfig {
    public static volatile boolean useMetricV3 = true;

    public static void init() {
    }
}
