// Stand-in for the Metrics SDK's ANR listener.
package com.meituan.metrics.laggy.anr;

import com.meituan.metrics.laggy.ThreadStackEntity;

import org.json.JSONObject;

import java.util.List;

public interface AnrCallback {
    enum ANR_DETECT_TYPE {
        WATCHDOG, SIGNAL, EXIT_INFO
    }

    void onAnrEvent(long threshold, String stack, List<ThreadStackEntity> entityList, ANR_DETECT_TYPE detectType, JSONObject extra);
}
