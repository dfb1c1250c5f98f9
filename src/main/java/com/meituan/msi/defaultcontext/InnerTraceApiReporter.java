/*
 * Default trace reporter that timestamps the stages of each API request and, when the container is
 * destroyed, turns every pending trace into a log entry. traceMsiRequestInvoke creates one
 * TraceData per trace id and stamps stage keys. traceMsiCallback links a callback id to the trace
 * and stamps the native end, and traceContainerCallback follows that link to stamp the container
 * native end. The two concurrent maps are the shared state: traces holds records by trace id, and
 * containerTraceIds holds the callback links. getApiTraceData and onDestroy both remove records,
 * so whichever runs first takes the trace.
 */
package com.meituan.msi.defaultcontext;

import android.text.TextUtils;

import com.veltefen.reader.o;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.context.ITraceApiReporter;
import com.meituan.msi.lifecycle.IContainerLifeCycle;
import com.meituan.msi.log.ApiLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class InnerTraceApiReporter implements ITraceApiReporter, IContainerLifeCycle {

    /**
     * Keyed by trace id; an entry lives from the first invoke trace until getApiTraceData or
     * onDestroy removes it.
     */
    public ConcurrentHashMap<String, TraceData> traces = new ConcurrentHashMap<>();
    /**
     * Maps a callback id to its trace id between traceMsiCallback and traceContainerCallback;
     * traceContainerCallback removes the link, so each callback stamps only once.
     */
    public ConcurrentHashMap<String, String> containerTraceIds = new ConcurrentHashMap<>();

    @Override
    public final void traceMsiRequestInvoke(ApiRequest apiRequest, String stageKey) {
        String traceId = apiRequest.getTraceId();
        // Requests without a trace id are not traced at all.
        if (TextUtils.isEmpty(traceId)) {
            return;
        }
        try {
            //接口执行开始前
            TraceData traceData = traces.get(traceId);
            // Only the first call for a trace id creates the record and copies the request fields
            // and front-end start times; later calls just add their own stage.
            if (traceData == null) {
                traceData = new TraceData();
                traceData.apiName = apiRequest.getName();
                traceData.scope = apiRequest.getScope();
                traceData.env = apiRequest.getSource();
                traceData.traceId = apiRequest.getTraceId();
                traceData.bundleName = apiRequest.getReferrer();
                JsonObject traceObj = apiRequest.getTraceObj();
                if (traceObj != null) {
                    JsonElement jsonElement = traceObj.get("$sr");
                    if (jsonElement != null) {
                        // A non-numeric $sr value throws and is caught below, so the record is
                        // never stored.
                        traceData.samplingRate = jsonElement.getAsFloat();
                    }
                    if (traceObj.has("msi_invoke_msi_fe_start")) {
                        traceData.timings.put("msi_invoke_msi_fe_start", traceObj.get("msi_invoke_msi_fe_start").getAsLong());
                    }
                    if (traceObj.has("msi_invoke_container_fe_start")) {
                        traceData.timings.put("msi_invoke_container_fe_start", traceObj.get("msi_invoke_container_fe_start").getAsLong());
                    }
                    //客户端这时代表接口进入MSI开始执行接口一刻时间
                    traceData.timings.put("msi_invoke_container_native_start", apiRequest.getNativeStartTime());
                }
                traces.put(traceId, traceData);
            }
            if (traceData.timings != null) {
                // The stage key names the timing slot, and calling twice with the same key
                // overwrites the earlier time.
                traceData.timings.put(stageKey, System.currentTimeMillis());
            }
        } catch (Exception e) {
            o.B(e, new StringBuilder("traceMsiRequestInvoke error for traceId: ").append(traceId).append(", error: "));
        }
    }

    @Override
    public final void traceMsiCallback(String callbackId, String traceId) {
        if (TextUtils.isEmpty(callbackId) || TextUtils.isEmpty(traceId)) {
            return;
        }
        try {
            TraceData traceData = traces.get(traceId);
            if (traceData != null) {
                // The link is recorded only when the trace already exists, so a callback for an
                // untraced request leaves no mapping.
                containerTraceIds.put(callbackId, traceId);
                traceData.timings.put("msi_invoke_msi_native_end", System.currentTimeMillis());
            }
        } catch (Exception e) {
            o.B(e, new StringBuilder("traceMsiNativeCallback error for traceId: ").append(traceId).append(", error: "));
        }
    }

    @Override
    public final void traceContainerCallback(String callbackId) {
        if (TextUtils.isEmpty(callbackId)) {
            return;
        }
        try {
            // Removing the link makes the container callback one-shot: a second call with the same
            // id finds nothing and returns.
            String traceId = containerTraceIds.remove(callbackId);
            if (TextUtils.isEmpty(traceId)) {
                return;
            }
            TraceData traceData = traces.get(traceId);
            if (traceData != null && traceData.timings != null) {
                traceData.timings.put("msi_invoke_container_native_end", System.currentTimeMillis());
            }
        } catch (Exception e) {
            o.B(e, new StringBuilder("traceContainerInvoke error : "));
        }
    }

    @Override
    public final TraceData getApiTraceData(String msiCallbackId) {
        if (TextUtils.isEmpty(msiCallbackId)) {
            return null;
        }
        // Removes the record, so the key must be the trace id used by traceMsiRequestInvoke; a
        // second call returns null, and onDestroy no longer reports the trace.
        return traces.remove(msiCallbackId);
    }

    @Override
    public final JSONObject calculateReportData(JSONObject timings) {
        JSONObject reportData = new JSONObject();
        try {
            boolean startFilter = false;
            // Example: timings with only msi_invoke_sdk_start=500 and msi_invoke_msi_fe_start=100
            // skip the six earlier keys. They then give sdk_start 500, the next four keys 0 and
            // msi_fe_start 100. Empty timings give an empty object.
            for (String key : traceKeys) {
                long time = timings.optLong(key, -1);
                // A missing, zero or negative time never opens the filter; once the filter is
                // open, such times are written as 0.
                startFilter = startFilter || time > 0;
                //从第一个有效的时间点开始记录
                if (startFilter) {
                    reportData.put(key, time > 0 ? time : 0);
                }
            }
        } catch (Exception e) {
            o.B(e, new StringBuilder("calculateReportData error: "));
        }
        return reportData;
    }

    /**
     * Builds the identity fields attached to each report entry; report_source is fixed to native.
     */
    public final Map<String, Object> toReportParams(TraceData traceData) {
        Map<String, Object> reportParams = new HashMap<>();
        reportParams.put("apiName", traceData.apiName);
        reportParams.put("env", traceData.env);
        reportParams.put("$sr", traceData.samplingRate);
        reportParams.put("scope", traceData.scope);
        reportParams.put("traceId", traceData.traceId);
        reportParams.put("bundle_name", traceData.bundleName);
        reportParams.put("report_source", "native");
        return reportParams;
    }

    @Override
    public final void onCreate() {
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onDestroy() {
        if (traces.isEmpty()) {
            return;
        }
        List<Log> reportObjs = new ArrayList<>();
        // Drains all pending traces, removing each one before reporting it so that nothing is
        // reported twice; a trace whose report data is empty is dropped.
        for (String key : traces.keySet()) {
            TraceData traceData = traces.remove(key);
            if (traceData == null) {
                continue;
            }
            try {
                JSONObject reportData = calculateReportData(traceData.timings);
                if (reportData.length() > 0) {
                    // One log entry per trace, with the identity fields as optional parameters and
                    // the timing JSON as details.
                    Log apiReport = new Log.Builder(null)
                            .tag("msi.api.execute")
                            .optional(toReportParams(traceData))
                            .reportChannel("prism-report-knb")
                            .details(reportData.toString())
                            .build();
                    reportObjs.add(apiReport);
                }
            } catch (Exception e) {
                // A failure on one trace is logged, and the loop moves on to the rest.
                ApiLog.e("onDestroy process traceData error for traceId: " + traceData.traceId + ", error: " + e.getMessage());
            }
        }
        if (!reportObjs.isEmpty()) {
            try {
                // All entries are passed together in a single call after the loop.
                Babel.f(reportObjs);
            } catch (Exception e) {
                o.B(e, new StringBuilder("onDestroy report error: "));
            }
        }
        // Cleared last, so callback links to the drained traces do not linger.
        containerTraceIds.clear();
    }
}
