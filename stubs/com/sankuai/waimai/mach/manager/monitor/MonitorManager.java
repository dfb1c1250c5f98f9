// Stand-in for Mach's monitor manager: render stages go to the render record, costs are kept locally (no report server).
package com.sankuai.waimai.mach.manager.monitor;

import com.sankuai.waimai.mach.manager_new.common._MFuncLog;
import com.sankuai.waimai.mach.model.data.MachRenderRecord;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MonitorManager {
    /** Last cost reported under each name. */
    public final Map<String, Long> costs = new ConcurrentHashMap<>();

    public static void markStage(MachRenderRecord record, String stage) {
        if (record != null) {
            record.markStage(stage);
        }
    }

    public final void reportCost(long cost, String name) {
        costs.put(name, cost);
        _MFuncLog.d("cost | " + name + " | " + cost);
    }

    /** An exception of a bundle's render: kept in the local journal (no report server). */
    public final void reportException(String machId, Map<String, Object> extras, Exception e) {
        _MFuncLog.d("exception | " + machId + " | " + extras + " | " + e);
    }

    /** The time since startTime (elapsed-realtime ms) under name. */
    public final void recordCost(long startTime, String name) {
        reportCost(android.os.SystemClock.elapsedRealtime() - startTime, name);
    }
}
