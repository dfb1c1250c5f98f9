// Stand-in for the Metrics SDK's detail trace: totals per key (uri, host, page), kept in memory.
package com.meituan.metrics.traffic.trace;

import com.meituan.metrics.traffic.TrafficRecord;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class DetailTrafficTrace<T extends DetailUnit> extends TrafficTrace {
    public final String keyName;
    protected final Map<String, BusinessDetailUnit> units = new LinkedHashMap<>();

    public DetailTrafficTrace(String name, String keyName) {
        super(name);
        this.keyName = keyName;
    }

    public void recordTraffic(String key, TrafficRecord record) {
        if (key == null || record == null) {
            return;
        }
        synchronized (units) {
            BusinessDetailUnit unit = units.get(key);
            BusinessDetailUnit add = new BusinessDetailUnit(record.rxBytes, record.txBytes, true, true, record.businessName, record.channel, false, true);
            if (unit == null) {
                units.put(key, add);
            } else {
                unit.upTotal += add.upTotal;
                unit.downTotal += add.downTotal;
                unit.total += add.total;
                unit.count += add.count;
            }
        }
    }

    @Override
    public Object fetchTraceForReport(TraceSQLHelper.DatabaseType databaseType, long startTime, long endTime) {
        JSONArray array = new JSONArray();
        synchronized (units) {
            for (Map.Entry<String, BusinessDetailUnit> e : units.entrySet()) {
                try {
                    BusinessDetailUnit u = e.getValue();
                    JSONObject obj = new JSONObject();
                    obj.put(keyName, e.getKey());
                    obj.put("total", u.total);
                    obj.put("upTotal", u.upTotal);
                    obj.put("downTotal", u.downTotal);
                    obj.put("count", u.count);
                    if (u.business != null) {
                        obj.put("business", u.business);
                    }
                    if (u.channel != null) {
                        obj.put("channel", u.channel);
                    }
                    array.put(obj);
                } catch (Exception ignored) {
                }
            }
        }
        return array;
    }

    @Override
    public void clearTraceStorage(String date) {
        synchronized (units) {
            units.clear();
        }
    }
}
