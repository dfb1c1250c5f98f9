// Stand-in for the location SDK's GPS stability check: steady GPS speeds mean driving (1) or walking (0), else -1.
package com.sankuai.meituan.location.core.algorithm.fusionlocation.strategy;

import android.util.Pair;

import com.sankuai.meituan.location.core.InnerMTLocation;
import com.sankuai.meituan.location.core.algorithm.fusionlocation.utils.SizeLimitedList;

import org.json.JSONObject;

public class GpsStabilityDetection {
    public static int gpsStabilityDetection(SizeLimitedList<Pair<Long, InnerMTLocation>> points, JSONObject log, boolean optimized) {
        if (points == null || points.size() < 3) {
            return -1;
        }
        double minSpeed = Double.MAX_VALUE;
        for (Pair<Long, InnerMTLocation> p : points) {
            if (p.second.getAccuracy() > 30) {
                return -1;
            }
            minSpeed = Math.min(minSpeed, p.second.getSpeed());
        }
        int result = minSpeed >= 5 ? 1 : minSpeed >= 1 ? 0 : -1;
        try {
            log.put("gpsMinSpeed", minSpeed);
        } catch (Exception ignored) {
        }
        return result;
    }
}
