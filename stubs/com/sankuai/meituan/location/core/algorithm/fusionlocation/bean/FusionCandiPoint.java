// Stand-in for the location SDK's single-fusion candidate: a point, its kind and its score by type, accuracy and age.
package com.sankuai.meituan.location.core.algorithm.fusionlocation.bean;

import com.sankuai.meituan.location.core.InnerMTLocation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class FusionCandiPoint {
    public enum PointKind {
        SYS_CACHE, SDK_CACHE, LAST_POINTS, NEW_POINT
    }

    public static final Map<PointKind, Integer> pkindScoreMap = new HashMap<>();
    public static final Map<String, Integer> ptypeScoreMap = new HashMap<>();

    static {
        pkindScoreMap.put(PointKind.NEW_POINT, 20);
        pkindScoreMap.put(PointKind.SYS_CACHE, 10);
        pkindScoreMap.put(PointKind.SDK_CACHE, 10);
        pkindScoreMap.put(PointKind.LAST_POINTS, 5);
        ptypeScoreMap.put("mars", 20);
        ptypeScoreMap.put("gps", 20);
        ptypeScoreMap.put("gears", 15);
        ptypeScoreMap.put("network", 10);
    }

    private static final float[] ACC_BOUNDS = {10, 30, 50, 100, 300, 1000};
    private static final float[] AGE_BOUNDS = {10, 30, 60, 180, 300, 900};

    public final InnerMTLocation location;
    private final PointKind kind;
    private int score;
    private int[] scoreDetail;

    public FusionCandiPoint(InnerMTLocation location, PointKind kind) {
        this.location = location;
        this.kind = kind;
    }

    public PointKind getKind() {
        return kind;
    }

    public String getType() {
        return location.getProvider();
    }

    public String getCoordType() {
        return String.valueOf(location.getCoordinateType());
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getScoreDetail() {
        return Arrays.toString(scoreDetail);
    }

    public void setScoreDetail(int[] scoreDetail) {
        this.scoreDetail = scoreDetail;
    }

    /** 30 for the smallest band down to 0 past the last; -404 for an unknown type. */
    public static int getAccScore(String type, float accuracy) {
        return bandScore(type, accuracy, ACC_BOUNDS);
    }

    /** Age in seconds, scored like accuracy. */
    public static int getAgeScore(String type, float age) {
        return bandScore(type, age, AGE_BOUNDS);
    }

    private static int bandScore(String type, float value, float[] bounds) {
        if (type == null || !ptypeScoreMap.containsKey(type) || Float.isNaN(value)) {
            return -404;
        }
        for (int i = 0; i < bounds.length; i++) {
            if (value <= bounds[i]) {
                return 30 - 5 * i;
            }
        }
        return 0;
    }

    public static double round2(double value) {
        return Math.round(value * 100.0) / 100.0;
    }
}
