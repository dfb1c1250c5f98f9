// Stands in for the legacy locate SDK's trained Wi-Fi similarity model (an engine; its weights are not in the first commit).
package com.meituan.android.common.locate.displacement;

public final class SimilarityModel {
    private SimilarityModel() {
    }

    /**
     * Scores a pair of scans from the features GearsCache hands in (index 3 and 4 are the shares of
     * common access points in the cached and current scan): the mean of those two shares, in [0, 1].
     */
    public static double computeScore(Double[] features) {
        if (features == null || features.length < 5 || features[3] == null || features[4] == null) {
            return 0.0d;
        }
        return (features[3] + features[4]) / 2.0d;
    }
}
