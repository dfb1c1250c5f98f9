// Stands in for the location core's fusion sensor data store (device data; no pressure samples are collected here).
package com.sankuai.meituan.location.core.algorithm.fusionlocation;

import android.util.Pair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FusionDataManager {
    private static final FusionDataManager INSTANCE = new FusionDataManager();

    private final CopyOnWriteArrayList<Pair<Long, Float>> pressureFeature = new CopyOnWriteArrayList<>();

    public static FusionDataManager getInstance() {
        return INSTANCE;
    }

    /** Pressure samples (time, hPa), oldest first. */
    public List<Pair<Long, Float>> getPressureFeature() {
        return pressureFeature;
    }
}
