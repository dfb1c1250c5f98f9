/*
 * Wraps one Android ApplicationExitInfo record, plus an optional trace, as a metric event with a
 * fixed name and value 1. Its JSON body and category stay empty, so its details reach the caller's
 * map only through fillExtras.
 */
package com.meituan.metrics.model;

import android.app.ApplicationExitInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.metrics.exitinfo.ExitInfoManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitInfoEvent extends AbstractEvent {
    @NonNull
    public final ApplicationExitInfo exitInfo;
    public String trace;

    public ExitInfoEvent(ApplicationExitInfo exitInfo, String trace) {
        this.exitInfo = exitInfo;
        this.trace = trace;
    }

    @Override
    public final String getEventName() {
        return "mobile.exit.info";
    }

    @Override
    public final double getValue() {
        return 1;
    }

    @Override
    public final void toJson(JSONObject json) throws JSONException {

    }

    @Override
    public final String getCategory() {
        return null;
    }


    // ApplicationExitInfo getters are only available from API 30.
    public final void fillExtras(Map<String, Object> extsMap) {
        // On older devices the map is left unchanged.
        if (Build.VERSION.SDK_INT >= 30) {
            extsMap.put("crash_process", exitInfo.getProcessName());
            extsMap.put("description", exitInfo.getDescription());
            extsMap.put("importance", exitInfo.getImportance());
            extsMap.put("pss", exitInfo.getPss());
            extsMap.put("rss", exitInfo.getRss());
            extsMap.put("status", exitInfo.getStatus());
            // The numeric reason is stored as the name ExitInfoManager returns for it, not the raw
            // code.
            extsMap.put("reason", ExitInfoManager.getInstance().getReasonName(exitInfo.getReason()));
            extsMap.put("timestamp", exitInfo.getTimestamp());
            // A null or empty trace adds no trace key.
            if (!TextUtils.isEmpty(trace)) {
                extsMap.put("trace", trace);
            }
        }
    }
}
