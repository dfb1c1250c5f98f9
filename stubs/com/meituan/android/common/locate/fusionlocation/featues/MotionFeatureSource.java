// Stand-in for the locate SDK's motion feature source (activity recognition from the device's sensors): no sensor here, so no features.
package com.meituan.android.common.locate.fusionlocation.featues;

import java.util.HashMap;

public class MotionFeatureSource {
    public static HashMap<String, Object> getFeatures() {
        return new HashMap<>();
    }
}
