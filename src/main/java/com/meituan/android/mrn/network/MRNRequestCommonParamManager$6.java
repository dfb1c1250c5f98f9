package com.meituan.android.mrn.network;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.monitor.MRNDashboard;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reports one JS error with value 1. Unlike the cost reports, this is never sampled. Bundle fields
 * fall back to "" for a null bundle. paramJson must not be null.
 */
class MRNRequestCommonParamManager$6 implements Runnable {
    public final MRNBundle bundle;
    public final Throwable throwable;
    public final JSONObject paramJson;

    @Override
    public final void run() {
        Map map = new HashMap();
        ((HashMap<String, String>) map).put("bundle_name", bundle == null ? "" : bundle.name);
        ((HashMap<String, String>) map).put("bundle_version", bundle == null ? "" : bundle.version);
        ((HashMap<String, String>) map).put("errorMsg", throwable != null ? throwable.toString() : "");
        ((HashMap<String, String>) map).put("url", paramJson.optString("url", ""));
        ((HashMap<String, String>) map).put("realUrl", paramJson.optString("realUrl", ""));
        Babel.log(new Log.Builder("").tag("MRNCommonParamJSError").optional(map).reportChannel("prism-report-mrn").value(1).lv4LocalStatus(true).build());
        // dashboard 也需要再打一份
        MRNDashboard dashboard = new MRNDashboard();
        // Every value here is a String, so each becomes a dashboard tag.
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

    public MRNRequestCommonParamManager$6(MRNBundle bundle, Throwable throwable, JSONObject paramJson) {
        this.bundle = bundle;
        this.throwable = throwable;
        this.paramJson = paramJson;
    }
}
