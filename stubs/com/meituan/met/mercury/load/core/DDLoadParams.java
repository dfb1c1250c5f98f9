// Stand-in for the dynamic delivery SDK's load parameters.
package com.meituan.met.mercury.load.core;

import java.util.Map;

public class DDLoadParams {
    public int loadType;
    public int preloadTag;
    public String businessSdkVersion;
    public Map<String, String> extraParams;
    public Map<String, String> extraReportParams;
    public SrcUrgency srcUrgency = SrcUrgency.NORMAL;

    public DDLoadParams(int loadType) {
        this.loadType = loadType;
    }

    public void setBusinessSdkVersion(String version) {
        this.businessSdkVersion = version;
    }

    /** How urgent the caller's load is; a is the code reported. */
    public enum SrcUrgency {
        NORMAL(0), URGENT(1);

        public final int a;

        SrcUrgency(int a) {
            this.a = a;
        }
    }
}
