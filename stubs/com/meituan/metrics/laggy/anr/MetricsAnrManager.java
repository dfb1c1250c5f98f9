// Stand-in for the Metrics SDK's ANR manager: hands ANRs found in the system's exit records to its callbacks.
package com.meituan.metrics.laggy.anr;

import android.app.ApplicationExitInfo;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MetricsAnrManager {
    public static final MetricsAnrManager instance = new MetricsAnrManager();
    public final List<AnrCallback> anrCallbacks = new CopyOnWriteArrayList<>();

    public void handleExitInfo(ApplicationExitInfo exitInfo) {
        if (exitInfo == null || exitInfo.getReason() != ApplicationExitInfo.REASON_ANR) {
            return;
        }
        for (AnrCallback callback : anrCallbacks) {
            callback.onAnrEvent(0, exitInfo.getDescription(), Collections.emptyList(), AnrCallback.ANR_DETECT_TYPE.EXIT_INFO, null);
        }
    }
}
