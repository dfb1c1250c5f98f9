/*
 * Scores candidates for FastLocationManager.rankAndDispatch, which keeps the highest score.
 * rankAndDispatch lazily creates the shared instance, and scorePoint adds four component scores
 * looked up through FusionCandiPoint, writing the parts and the total back into the point.
 */
package com.meituan.android.common.locate.fusionlocation;

import com.meituan.android.common.locate.fusionlocation.bean.FusionCandiPoint;
import com.meituan.android.common.locate.util.LogUtils;

public class SingleFusionRanker {

    public volatile static SingleFusionRanker instance;

    /**
     * 按点类型、来源、精度和时效四项打分并写回候选点；任一项缺失（-404）时记为 -1
     */
    public final int scorePoint(FusionCandiPoint point, long now) {
        // Age in seconds: now 10000 ms and a fix time of 7000 ms give 3.0.
        final float elapsed = (now - point.location.getTime()) / 1000f;
        final int accuracyScore = FusionCandiPoint.scoreAccuracy(point.provider, point.location.getAccuracy());
        final int ageScore = FusionCandiPoint.ageScore(point.provider, elapsed);
        final Integer pkindScore = FusionCandiPoint.kindPriority.get(point.kind);
        final Integer psourceScore = FusionCandiPoint.providerPriority.get(point.provider);
        final int plevel = pkindScore != null ? pkindScore : -404;
        final int psource = psourceScore != null ? psourceScore : -404;
        // Parts are stored in the order kind, provider, accuracy, age.
        point.scores = new int[]{plevel, psource, accuracyScore, ageScore};
        if (accuracyScore == -404 ||
                ageScore == -404 ||
                plevel == -404 ||
                psource == -404) {
            LogUtils.log("SingleFusionRankerManager::scorePoint: SCORE NOT FOUND due to invalid ptype, "
                    + "score detail: " + point.describe() + "; "
                    + "point info: " + point.kind + "#" + point.provider + "#" + point.location.getAccuracy() + "#" + elapsed);
            // Because complete scores are clamped at 0 or above, a point with a missing part
            // always ranks below every fully scored point.
            point.sampleCount = -1;
            return point.sampleCount;
        }
        // Negative sums are clamped: parts 3, 2, -10 and 1 add up to -4, which gives 0.
        point.sampleCount = Math.max(plevel + psource + accuracyScore + ageScore, 0);
        return point.sampleCount;
    }
}
