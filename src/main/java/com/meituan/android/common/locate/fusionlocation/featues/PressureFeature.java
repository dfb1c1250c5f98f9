/*
 * Reports the latest barometric pressure reading as a map with the keys "pressureTs" and
 * "pressureValue". It reads the shared LocatePointCache only when PressureFeatureProvider reports
 * that it is running. Otherwise both values stay 0.
 */
package com.meituan.android.common.locate.fusionlocation.featues;

import android.util.Pair;

import com.meituan.android.common.locate.fusionlocation.LocatePointCache;
import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.provider.PressureFeatureProvider;

import java.util.HashMap;
import java.util.LinkedList;

public class PressureFeature {

    public static HashMap<String, Object> getPressureData() {
        HashMap<String, Object> result = new HashMap<>();

        long pressureTs = 0;
        float pressureValue = 0;

        // When the provider is not running, the cache is never consulted, and the result holds the
        // defaults 0 and 0f.
        boolean mPressureRunning = PressureFeatureProvider.getInstance(AppContextProvider.getContext()).running;
        if (mPressureRunning) {
            LinkedList<Pair<Long, Float>> pressureTsData;
            LocatePointCache mPressurePointCache = LocatePointCache.getInstance();
            // The cache's monitor is held only while the list reference is taken; the size check
            // and element reads below run after the lock is released.
            synchronized (mPressurePointCache) {
                pressureTsData = mPressurePointCache.pressureFeatures;
            }
            // Use the most recent pressure sample, if any
            if (pressureTsData.size() > 0) {
                pressureTs = pressureTsData.get(pressureTsData.size()-1).first;
                pressureValue = pressureTsData.get(pressureTsData.size()-1).second;
            }
        }
        // The same two keys are always present, so callers can tell "no sample" only by the zero
        // timestamp.
        result.put("pressureTs", pressureTs);
        result.put("pressureValue", pressureValue);

        return result;
    }

}
