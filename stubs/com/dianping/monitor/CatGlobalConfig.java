// Stand-in for the CAT monitor's global switches (no config server): the v3 metric sender is used.
package com.dianping.monitor;

public class CatGlobalConfig {
    public static volatile boolean useMetricV3 = true;

    public static void init() {
    }
}
