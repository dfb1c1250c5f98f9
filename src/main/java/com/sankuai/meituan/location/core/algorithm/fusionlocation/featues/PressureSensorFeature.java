/*
 * Reports the newest barometric pressure reading as a feature map, taking the timestamp and value
 * of the last pair in the list from FusionDataManager. When that list is empty, both entries stay
 * zero, so the map always holds both keys.
 */
package com.sankuai.meituan.location.core.algorithm.fusionlocation.featues;

import android.util.Pair;

import com.sankuai.meituan.location.core.algorithm.fusionlocation.FusionDataManager;

import java.util.HashMap;
import java.util.List;

public class PressureSensorFeature {

    private static final String TAG = "FusionLocationPressureSensorFeature\n";
    private static final String PRESSURE_TS = "pressureTs";
    private static final String PRESSURE_VALUE = "pressureValue";

    public static HashMap<String, Object> getPressureSensorFeature() {
        HashMap<String, Object> result = new HashMap<>();
        List<Pair<Long, Float>> pressureDataList = FusionDataManager.getInstance().getPressureFeature();
        long ts = 0;
        float pressureValue = 0;
        if (pressureDataList.size() > 0) {
            // latest pressure sample
            Pair<Long, Float> pressureData = pressureDataList.get(pressureDataList.size() - 1);
            // Both elements of the pair are unboxed here, so each stored sample must carry
            // non-null values.
            ts = pressureData.first;
            pressureValue = pressureData.second;
        }
        result.put(PRESSURE_TS, ts);
        result.put(PRESSURE_VALUE, pressureValue);
        return result;
    }
}
