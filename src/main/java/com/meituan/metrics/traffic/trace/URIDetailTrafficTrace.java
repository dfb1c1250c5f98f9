/*
 * Counts intercepted network traffic per request address for the "URIDetail" detail trace, but
 * only while the trace is enabled and only for records passed with code 1000. Each record is keyed
 * by its parsed URL, or by the record's own key when the URL is empty.
 */
package com.meituan.metrics.traffic.trace;

import android.text.TextUtils;

import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.traffic.TrafficTraceUtil;
import com.sankuai.common.utils.ProcessUtils;

import java.net.URI;

public class URIDetailTrafficTrace<T extends DetailUnit> extends DetailTrafficTrace<T> {

    /**
     * Static, so each new instance overwrites it for all instances; it tags log lines and is
     * passed to URI parsing.
     */
    public static String tag;

    public URIDetailTrafficTrace() {
        super("URIDetail", "uri");
        tag = "URIDetailTrafficTrace_" + ProcessUtils.getCurrentProcessName();
    }

    @Override
    public final void onTrafficIntercepted(TrafficRecord record, int i) {
        if (!this.enabled) {
            return;
        }
        if (i == 1000) {
            String url = record.getUrl();
            if (!TextUtils.isEmpty(url)) {
                URI createURI = TrafficTraceUtil.createURI(url, tag);
                // If the URL cannot be parsed, the record is dropped rather than falling back to
                // the record's key.
                if (createURI != null) {
                    // Traffic is keyed by scheme, host and path, without query or fragment
                    recordTraffic(new StringBuilder(createURI.getScheme()).append("://").append(createURI.getHost()).append(createURI.getPath()).toString(), record);
                    XLog.d(tag, "onTrafficIntercepted getName:", this.name, "\uff0crecord:", record);
                    return;
                }
                return;
            }
            // Reached only when the URL is null or empty; a record whose key is also empty is
            // logged but not counted.
            String key = record.getKey();
            XLog.d(tag, "onTrafficIntercepted getName:", this.name, "\uff0crecord:", record);
            if (!TextUtils.isEmpty(key)) {
                recordTraffic(key, record);
            }
        }
    }
}
