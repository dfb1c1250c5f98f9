// Stand-in for the location SDK's indoor/outdoor model (an engine): every point is judged outdoor.
package com.sankuai.meituan.location.core.algorithm.controller;

import android.util.Pair;

import com.sankuai.meituan.location.core.InnerMTLocation;

public class IndoorPredictController {
    private static final IndoorPredictController INSTANCE = new IndoorPredictController();
    private IndoorPredictListener listener;

    public interface IndoorPredictListener {
        void putLog(String key, Object value);

        int gpsStabilityDetectionResult();
    }

    public static IndoorPredictController getInstance() {
        return INSTANCE;
    }

    public void registerIndoorPredictListener(IndoorPredictListener listener) {
        this.listener = listener;
    }

    /** Result code and indoor score; 0.5 or more would mean indoor. */
    public Pair<Integer, Double> indoorPredict(InnerMTLocation location, boolean isAllowHighQuality, boolean fromCache) {
        if (listener != null) {
            listener.putLog("indoorScore", 0.0);
        }
        return new Pair<>(0, 0.0);
    }
}
