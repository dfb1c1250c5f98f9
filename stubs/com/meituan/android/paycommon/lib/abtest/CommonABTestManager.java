// Stands in for the pay common A/B test state (paycommon.lib.abtest.CommonABTestManager): groups come from the pay
// server's responses; none arrive here, so the defaults (group "a", no detainment request) hold.
package com.meituan.android.paycommon.lib.abtest;

public final class CommonABTestManager {
    public static volatile String abTestGroup = "a";
    public static volatile boolean detainmentRequestEnabled;
    public static volatile String abTestParams;

    private CommonABTestManager() {
    }

    public static void setAbTestParams(String params) {
        abTestParams = params;
    }
}
