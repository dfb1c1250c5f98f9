// Stands in for the DDD resource SDK's load parameters.
package com.meituan.met.mercury.load.core;

import java.util.List;

public class DDLoadParams {
    public final int type;
    public String businessSdkVersion;
    public List<Object> extraParams;

    public DDLoadParams(int type) {
        this.type = type;
    }

    public void setBusinessSdkVersion(String businessSdkVersion) {
        this.businessSdkVersion = businessSdkVersion;
    }
}
