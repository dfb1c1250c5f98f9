// Stand-in for the location SDK's last fusion input/output pair, used to answer repeats.
package com.sankuai.meituan.location.core.algorithm.fusionlocation.bean;

import com.sankuai.meituan.location.core.InnerMTLocation;

public class MtFusionBean {
    public InnerMTLocation originalLocation;
    public InnerMTLocation fusionLocation;

    public void init(InnerMTLocation location) {
        originalLocation = location;
        fusionLocation = null;
    }

    public void clear() {
        originalLocation = null;
        fusionLocation = null;
    }
}
