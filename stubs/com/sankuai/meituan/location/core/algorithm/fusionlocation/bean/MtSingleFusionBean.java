// Stand-in for the location SDK's single-fusion input: named candidate points (entry, caches, last points).
package com.sankuai.meituan.location.core.algorithm.fusionlocation.bean;

import com.sankuai.meituan.location.core.InnerMTLocation;

import java.util.HashMap;
import java.util.Map;

public class MtSingleFusionBean {
    private final Map<String, InnerMTLocation> points = new HashMap<>();

    public void putInnerMTLocation(String key, InnerMTLocation location) {
        points.put(key, location);
    }

    public InnerMTLocation getInnerMTLocation(String key) {
        return points.get(key);
    }
}
