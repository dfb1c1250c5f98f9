/*
 * Snapshots the report time and the current hybrid page when created and exposes them as a flat
 * parameter map.
 */
package com.meituan.android.cashier.data.params;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.base.utils.MapUtils;
import com.meituan.android.paycommon.lib.hybrid.HybridCashierHooker;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Keep
public class GlobalReportParams implements Serializable {

    @SerializedName("stat_time")
    private String statTime;

    @SerializedName("last_resumed_page")
    private String lastResumedPage;

    public static GlobalReportParams newInstance() {
        GlobalReportParams params = new GlobalReportParams();
        // Epoch milliseconds as a decimal string, taken once at creation.
        params.statTime = String.valueOf(System.currentTimeMillis());
        // The page name is read at creation, not when the maps are built.
        params.lastResumedPage = HybridCashierHooker.getCurrentPage();
        return params;
    }

    /**
     * Returns a new empty map on each call, so these fields reach callers only through toParams.
     */
    public Map<String, Object> toRequest() {
        return new HashMap<>();
    }

    public Map<String, Object> toParams() {
        // Keys match the @SerializedName values of the two fields.
        MapUtils.NonNullMapBuilder builder = new MapUtils.NonNullMapBuilder();
        builder.putNonNull("stat_time", statTime);
        builder.putNonNull("last_resumed_page", lastResumedPage);
        return builder.map;
    }

    public String getLastResumedPage() {
        return lastResumedPage;
    }

    public String getStatTime() {
        return statTime;
    }
}
