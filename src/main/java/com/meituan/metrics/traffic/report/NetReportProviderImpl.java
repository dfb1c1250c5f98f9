/*
 * Serves cached network records for a time window to the AbsNetReportProvider interface. While
 * holding the cache's lock, getByTimeRange scans records keyed between begin and end that have a
 * Long request_start_time, then filters them in one of two ways chosen by enableFfpFilter. Each
 * returned Record wraps the cached values map read-only and gets a new JSONObject with jsonData's
 * top-level entries.
 */
package com.meituan.metrics.traffic.report;

import com.meituan.metrics.AbsNetReportProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NetReportProviderImpl extends AbsNetReportProvider {
    /**
     * Returns an empty list while caching is disabled. Holding the cache lock keeps eviction and
     * interval building from changing recordsByTime during the scan.
     */
    @Override
    public final List<Record> getByTimeRange(long begin, long end) {
        NetReportCache cache = NetReportCache.InstanceHolder.instance;
        synchronized (cache) {
            if (!NetReportCache.config.enable) {
                return Collections.emptyList();
            }
            ArrayList<Record> records = new ArrayList<>();
            // headMap includes end and the check below includes begin, so begin 1000 and end 2000
            // cover keys 1000 through 2000.
            for (Map.Entry<Long, List<Record>> entry : cache.recordsByTime.headMap(end, true).entrySet()) {
                for (Record record : entry.getValue()) {
                    Object startTime = record.values.get("request_start_time");
                    if (startTime instanceof Long
                            && begin <= entry.getKey()) {
                        // With the ffp filter on, a record must have a String color_tag that is
                        // not blacklisted, and it is returned whether or not it has an extra map.
                        if (NetReportCache.config.enableFfpFilter) {
                            Object colorTag = record.values.get("color_tag");
                            if (!(colorTag instanceof String)) {
                                continue;
                            }
                            if (NetReportCache.config.ffpFilterColorTagBlacklist != null
                                    && NetReportCache.config.ffpFilterColorTagBlacklist
                                    .contains(colorTag)) {
                                continue;
                            }

                            // Writes into the cached record's own extra map, so the value
                            // persists. host "a.com" with path "/x" gives "a.com/x", and a missing
                            // host becomes the text "null".
                            Object extra = record.values.get("extra");
                            if (extra instanceof Map) {
                                if (!((Map<String, Object>) extra).containsKey("biz_request_id")) {
                                    ((Map<String, Object>) extra).put(
                                            "biz_request_id",
                                            "" + record.values.get("host") + record.values.get("path")
                                    );
                                }
                            }

                            // If copying fails, that record is skipped and the rest are still
                            // returned.
                            try {
                                JSONObject copyJsonData = new JSONObject();
                                for (Iterator iterator = record.jsonData.keys(); iterator.hasNext(); ) {
                                    String key = (String) iterator.next();
                                    copyJsonData.put(key, record.jsonData.get(key));
                                }
                                records.add(new Record(Collections.unmodifiableMap(record.values), copyJsonData));
                            } catch (Throwable e) {
                                // ignore
                            }
                        } else {
                            // Without the ffp filter, only records whose extra map already holds
                            // biz_request_id are returned; records lacking an extra map are
                            // skipped.
                            Object extra = record.values.get("extra");
                            if (extra instanceof Map) {
                                if (!((Map<String, Object>) extra).containsKey("biz_request_id")) {
                                    continue;
                                }
                                try {
                                    JSONObject copyJsonData = new JSONObject();
                                    for (Iterator iterator = record.jsonData.keys(); iterator.hasNext(); ) {
                                        String key = (String) iterator.next();
                                        copyJsonData.put(key, record.jsonData.get(key));
                                    }
                                    records.add(new Record(Collections.unmodifiableMap(record.values), copyJsonData));
                                } catch (Throwable e) {
                                    // ignore
                                }
                            }
                        }
                    }
                }
            }
            return records;
        }
    }
}
