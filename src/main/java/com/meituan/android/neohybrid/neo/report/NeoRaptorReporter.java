/*
 * Declares two Raptor reporting calls: one by event type alone, one with a metrics map.
 */
package com.meituan.android.neohybrid.neo.report;

import java.util.Map;

/**
 * Raptor 上报
 */
public interface NeoRaptorReporter {
    void reportRaptor(String eventType);

    void reportRaptor(String eventType, Map<String, Object> raptorMetrics);
}
