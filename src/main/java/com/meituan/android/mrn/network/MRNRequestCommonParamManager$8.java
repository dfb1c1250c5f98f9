package com.meituan.android.mrn.network;

import android.text.TextUtils;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.mrn.monitor.MRNDashboard;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Error report built from paramJson alone. Names and versions prefer the rn_ keys. url prefers
 * "bin", then "url". baseUrl is filled only when "baseURL" is present. Never sampled.
 */
class MRNRequestCommonParamManager$8 implements Runnable {
    public final JSONObject paramJson;
    public final Throwable throwable;

    @Override
    public final void run() {
        Map map = new HashMap();
        ((HashMap<String, String>) map).put("bundle_name", TextUtils.isEmpty(paramJson.optString("rn_bundle_name")) ? paramJson.optString("bundleName", "") : paramJson.optString("rn_bundle_name"));
        ((HashMap<String, String>) map).put("bundle_version", TextUtils.isEmpty(paramJson.optString("rn_bundle_version")) ? paramJson.optString("bundleVersion", "") : paramJson.optString("rn_bundle_version"));
        ((HashMap<String, String>) map).put("errorMsg", throwable != null ? throwable.toString() : "");
        ((HashMap<String, String>) map).put("url", TextUtils.isEmpty(paramJson.optString("bin")) ? paramJson.optString("url", "") : paramJson.optString("bin"));
        ((HashMap<String, String>) map).put("baseUrl", paramJson.has("baseURL") ? paramJson.optString("baseURL") : "");
        Babel.log(new Log.Builder("").tag("MRNCommonParamJSError").optional(map).reportChannel("prism-report-mrn").value(1).lv4LocalStatus(true).build());
        // dashboard 也需要再打一份
        MRNDashboard dashboard = new MRNDashboard();
        for (Map.Entry<String, Object> entry : ((HashMap<String, Object>) map).entrySet()) {
            if (entry.getValue() instanceof Number) {
                dashboard.addTag(entry.getKey(), String.valueOf(entry.getValue()));
            } else if (entry.getValue() instanceof String) {
                dashboard.addTag(entry.getKey(), String.valueOf(entry.getValue()));
            } else if (entry.getValue() instanceof Boolean) {
                dashboard.addTag(entry.getKey(), String.valueOf(entry.getValue()));
            } else if (entry.getValue() instanceof List) {
                dashboard.addTag(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        dashboard.report("MRNCommonParamJSError", 1);
    }

    public MRNRequestCommonParamManager$8(JSONObject paramJson, Throwable throwable) {
        this.paramJson = paramJson;
        this.throwable = throwable;
    }
}
