// Stand-in for the Metrics SDK's traffic trace: a named tally of intercepted traffic, kept locally in memory.
package com.meituan.metrics.traffic.trace;

import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.traffic.listener.ITrafficInterceptedListener;

public abstract class TrafficTrace implements ITrafficInterceptedListener {
    public final String name;
    public volatile boolean enabled = true;

    public TrafficTrace(String name) {
        this.name = name;
    }

    @Override
    public void onTrafficIntercepted(TrafficRecord record, int type) {
    }

    /** The tally between the two times, as the report reads it (a JSONArray for the traces here). */
    public abstract Object fetchTraceForReport(TraceSQLHelper.DatabaseType databaseType, long startTime, long endTime);

    /** Tallies live in memory only; nothing to persist. */
    public void saveTraceToStorage() {
    }

    /** Forgets the tally (dates are not kept apart in memory). */
    public void clearTraceStorage(String date) {
    }
}
