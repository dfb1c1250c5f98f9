// Stand-in for MRN's first-frame timing steps: records each step's start and duration locally (nothing is reported).
package com.meituan.android.mrn.util;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MRNFFPUtil {
    public static final Map<String, Long> starts = new ConcurrentHashMap<>();
    public static final Map<String, Long> durations = new ConcurrentHashMap<>();

    private MRNFFPUtil() {
    }

    public static void startStep(String step) {
        starts.put(step, SystemClock.elapsedRealtime());
    }

    public static void endStep(String step) {
        Long start = starts.remove(step);
        if (start != null) {
            durations.put(step, SystemClock.elapsedRealtime() - start);
        }
    }
}
