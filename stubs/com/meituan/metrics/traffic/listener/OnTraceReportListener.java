// Stand-in for the Metrics SDK's listener told when a traffic trace is reported.
package com.meituan.metrics.traffic.listener;

import org.json.JSONObject;

public interface OnTraceReportListener extends MetricsTrafficListener {
    void onTraceReport(String timeStamp, String traceName, long total, JSONObject traceMap);
}
