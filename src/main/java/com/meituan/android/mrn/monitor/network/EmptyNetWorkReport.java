/*
 * Implements every reporting call as a no-op for when network reporting is off: void calls are
 * ignored, getNetWorkInfo, getMrnPrefetchNetWorkInfo and onMapiWithoutInterRequest return null,
 * and the other string methods return an empty string, so callers can keep the same call sequence
 * either way.
 */
package com.meituan.android.mrn.monitor.network;

import com.facebook.react.bridge.WritableMap;
import com.sankuai.meituan.retrofit2.Interceptor;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class EmptyNetWorkReport implements NetWorkReportInterface {
    public EmptyNetWorkReport() {}

    @Override
    public final void addUniqueIDToHeader(JSONObject requestOptions, String mrnRequestUniqueID) {}

    @Override
    public final void addUniqueIDToWritableMap(WritableMap param, String mrnRequestUniqueID) {}

    @Override
    public final void destroyReporter(String mrnRequestUniqueID) {}

    @Override
    public final Map<String, Object> getNetWorkInfo(String mrnRequestUniqueID) {
        // Null rather than an empty map, so callers must check before reading metrics.
        return null;
    }

    @Override
    public final Map<String, Object> getMrnPrefetchNetWorkInfo() {
        return null;
    }

    @Override
    public final void netWorkEndReport(String mrnRequestUniqueID, String currentTimeStamp) {}

    @Override
    public final void onEvent(String metric, Object value, String mrnRequestUniqueID) {}

    @Override
    public final void onEndEvent(String metric, long value, String mrnRequestUniqueID) {}

    @Override
    public final String onMapiWithoutInterRequest(JSONObject requestOptions, String mrnRequestUniqueID) {
        // Returns null here, unlike onRequestStart and onWithoutInterRequest, which return an
        // empty string; callers must handle both kinds of "no id".
        return null;
    }

    @Override
    public final String onRequestStart(JSONObject param, boolean isMapi, long reportTimes) {
        return "";
    }

    @Override
    public final void onStartEvent(String event, long timestamp, String key) {}

    @Override
    public final String onWithoutInterRequest(
            JSONObject requestParams,
            String url,
            boolean isPrefetch,
            long startTime,
            String colorTags,
            String mrnRequestUniqueID) {
        return "";
    }

    @Override
    public final void putUniqueId(JSONObject jsonObject, String mrnRequestUniqueID) {}

    @Override
    public final void reportHandleResult(JSONObject jsonObject, String uniqueId, long currentTimeStamp) {}

    @Override
    public final String getUniqueId(JSONObject headers) {
        // Always returns empty, whatever the headers hold.
        return "";
    }

    @Override
    public final void setBundleInfo(String bundleName, String bundleVersion, String uniqueId) {}

    @Override
    public final void addNetWorkDataInterceptor(List<Interceptor> interceptors) {}
}
