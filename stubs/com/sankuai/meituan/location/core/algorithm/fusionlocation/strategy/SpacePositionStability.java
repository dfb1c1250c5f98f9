// Stand-in for the location SDK's track stability: max/min/mean/variance of speeds between consecutive points.
package com.sankuai.meituan.location.core.algorithm.fusionlocation.strategy;

import android.util.Pair;

import com.sankuai.meituan.location.core.InnerMTLocation;
import com.sankuai.meituan.location.core.algorithm.fusionlocation.utils.MathUtils;
import com.sankuai.meituan.location.core.algorithm.fusionlocation.utils.SizeLimitedList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpacePositionStability {
    public static HashMap<String, Object> getSpacePositionStability(SizeLimitedList<Pair<Long, InnerMTLocation>> points) {
        HashMap<String, Object> result = new HashMap<>();
        List<Double> speeds = new ArrayList<>();
        for (int i = 1; points != null && i < points.size(); i++) {
            Pair<Long, InnerMTLocation> a = points.get(i - 1);
            Pair<Long, InnerMTLocation> b = points.get(i);
            long dt = b.first - a.first;
            if (dt > 0) {
                double dist = MathUtils.haversine(a.second.getLongitude(), a.second.getLatitude(), b.second.getLongitude(), b.second.getLatitude());
                speeds.add(dist / dt * 1000);
            }
        }
        result.put("spaceSpeedIsValid", !speeds.isEmpty());
        if (!speeds.isEmpty()) {
            double mean = MathUtils.getMean(speeds);
            double max = Double.NEGATIVE_INFINITY;
            double min = Double.POSITIVE_INFINITY;
            for (double s : speeds) {
                max = Math.max(max, s);
                min = Math.min(min, s);
            }
            result.put("spaceSpeedMax", max);
            result.put("spaceSpeedMin", min);
            result.put("spaceSpeedMean", mean);
            result.put("spaceSpeedVariance", MathUtils.getVariance(speeds, mean));
        }
        return result;
    }
}
