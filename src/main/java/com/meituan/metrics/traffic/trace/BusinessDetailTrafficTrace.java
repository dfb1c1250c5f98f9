/*
 * Filters the per-URI detail traffic down to one business. It reads every record for a time window
 * from the inner URI trace and keeps those whose business or channel field equals the given
 * business string, returning them as a new JSONArray.
 */
package com.meituan.metrics.traffic.trace;

import com.meituan.android.common.metricx.utils.XLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 从URI明细流量中筛选出business或channel与指定业务相同的记录
 */
public class BusinessDetailTrafficTrace extends TrafficTrace {

    public final String business;
    public final URIDetailTrafficTrace<BusinessDetailUnit> uriDetailTrace;

    public BusinessDetailTrafficTrace(String channel, String business) {
        super(channel);
        this.business = business;
        uriDetailTrace = new URIDetailTrafficTrace<BusinessDetailUnit>();
    }

    @Override
    public final Object fetchTraceForReport(TraceSQLHelper.DatabaseType databaseType, long startTime, long endTime) {
        // The inner trace's report result is cast to JSONArray, and its elements are read one by
        // one below.
        JSONArray jsonArray = (JSONArray) uriDetailTrace.fetchTraceForReport(databaseType, startTime, endTime);
        JSONArray result = new JSONArray();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject obj = jsonArray.getJSONObject(i);
                // Either key matching is enough, so a record tagged only by channel still
                // qualifies; records carrying neither key are dropped.
                if (obj.has("business") && business.equals(obj.getString("business"))
                        || obj.has("channel") && business.equals(obj.getString("channel"))) {
                    result.put(obj);
                }
            } catch (Throwable e) {
                // A malformed element is logged and skipped, so one bad record does not stop the
                // rest from being filtered.
                XLog.error("BusinessDetailTrafficTrace", "fetchTraceForReport name:", name, "，error:", e.getLocalizedMessage());
            }
        }
        return result;
    }
}
