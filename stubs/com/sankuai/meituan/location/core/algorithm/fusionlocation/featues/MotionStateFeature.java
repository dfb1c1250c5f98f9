// Stand-in for the location SDK's motion-state features (sensors, a device): no state is known here.
package com.sankuai.meituan.location.core.algorithm.fusionlocation.featues;

import java.util.HashMap;

public class MotionStateFeature {
    public static HashMap<String, Object> getMotionStateFeature() {
        return new HashMap<>();
    }
}
