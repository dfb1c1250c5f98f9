// Stand-in for the Metrics SDK's summary trace: totals of one business or channel, kept in memory.
package com.meituan.metrics.traffic.trace;

import com.meituan.metrics.traffic.TrafficRecord;

import org.json.JSONArray;
import org.json.JSONObject;

public class SummaryTrafficTrace extends TrafficTrace {
    public final boolean isChannel;
    protected long upTotal;
    protected long downTotal;
    protected int count;

    public SummaryTrafficTrace(String name, boolean isChannel) {
        super(name);
        this.isChannel = isChannel;
    }

    @Override
    public void onTrafficIntercepted(TrafficRecord record, int type) {
        if (record == null || !enabled) {
            return;
        }
        synchronized (this) {
            upTotal += Math.max(record.txBytes, 0);
            downTotal += Math.max(record.rxBytes, 0);
            count++;
        }
    }

    @Override
    public Object fetchTraceForReport(TraceSQLHelper.DatabaseType databaseType, long startTime, long endTime) {
        JSONArray array = new JSONArray();
        try {
            JSONObject obj = new JSONObject();
            synchronized (this) {
                obj.put("name", name);
                obj.put("total", upTotal + downTotal);
                obj.put("upTotal", upTotal);
                obj.put("downTotal", downTotal);
                obj.put("count", count);
            }
            array.put(obj);
        } catch (Exception ignored) {
        }
        return array;
    }

    @Override
    public synchronized void clearTraceStorage(String date) {
        upTotal = 0;
        downTotal = 0;
        count = 0;
    }
}
