/*
 * Contract for recording per-request stage timestamps and turning them into report data. TraceData
 * carries one request's identity fields and a JSON map from stage name to time, while traceKeys
 * fixes the reported stages. Implementations record the invoke, the native callback and the
 * container callback, then return the TraceData and compute its payload.
 */
package com.meituan.msi.context;

import com.meituan.msi.api.ApiRequest;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public interface ITraceApiReporter {

    class TraceData {
        public float samplingRate;
        public String apiName;
        public String env;
        public String scope;
        public String traceId;
        public String bundleName;
        public JSONObject timings = new JSONObject();
    }

    /**
     * Order matters: report data starts at the first key present and then keeps every later key.
     */
    List<String> traceKeys = Arrays.asList(
            "msi_callback_msi_fe_end",
            "msi_callback_msi_fe_start",
            "msi_callback_container_fe_start",

            "msi_invoke_container_native_end",
            "msi_invoke_msi_native_end",
            "msi_invoke_sdk_end",
            "msi_invoke_sdk_start",
            "msi_invoke_msi_native_start",
            "msi_invoke_container_native_start",
            "msi_invoke_container_fe_end",
            "msi_invoke_container_fe_start",
            "msi_invoke_msi_fe_start"
    );

    void traceMsiRequestInvoke(ApiRequest request, String callbackId);

    void traceMsiCallback(String callbackId, String msiCallbackId);

    void traceContainerCallback(String callbackId);

    TraceData getApiTraceData(String callbackId);

    JSONObject calculateReportData(JSONObject timings);
}
