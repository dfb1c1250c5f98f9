// Stand-in for the location SDK's GNSS satellite features (a device): no satellite status is heard here.
package com.sankuai.meituan.location.core.algorithm.fusionlocation.featues;

import java.util.HashMap;

public class GnssFeature {
    public static HashMap<String, Object> getGnssFeature(boolean isLowPower) {
        return new HashMap<>();
    }
}
