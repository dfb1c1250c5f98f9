/*
 * Routes Cat and analytics reports, merging the per-container params held by a NeoCompat's report
 * controller under each call's own params, so call-site keys win on collision. Without a compat,
 * params pass through unchanged. putParam and putParams fill the controller's shared map, so they
 * must run before any report that should carry those keys. The c_pay_neo_js_sdk helpers fix the
 * cid and chain down to reportAnalyse or reportAnalyseEvent.
 */
package com.meituan.android.neohybrid.neo.report;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.android.neohybrid.core.NeoCompat;
import com.meituan.android.paybase.utils.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Neo 的统一上报帮助类, 由 {@link NeoCompat} 控制
 */
public final class NeoReport {

    public static void report(NeoCompat compat, String cmd, Map<String, Object> tagsMap) {
        if (compat != null) {
            NeoReportController controller = compat.getReportController();
            // When tagsMap counts as empty per CollectionUtils, an empty map is merged instead, so
            // putAll below always gets a map.
            Map<String, Object> relParam = CollectionUtils.isEmpty(tagsMap) ? new HashMap<String, Object>() : tagsMap;
            // copyParams returns a new HashMap on each call, so merging into it leaves the
            // controller's stored params untouched.
            Map<String, Object> copyParamsWithParam = controller.copyParams();
            // Call params go in after the controller copy and override it on equal keys: for
            // example, controller {scene=a} with tags {scene=b} sends scene=b.
            copyParamsWithParam.putAll(relParam);
            NeoCatUtils.reportCat(cmd, copyParamsWithParam);
        } else {
            // Without a compat, tagsMap goes to Cat exactly as given, possibly null.
            NeoCatUtils.reportCat(cmd, tagsMap);
        }
    }

    /**
     * Uses the same merge as report, then sends bid, cid and action with the merged map.
     */
    public static void reportAnalyse(NeoCompat compat, @NonNull String bid, @NonNull String cid, String action, Map<String, Object> valLab) {
        if (compat != null) {
            NeoReportController controller = compat.getReportController();
            Map<String, Object> relParam = CollectionUtils.isEmpty(valLab) ? new HashMap<String, Object>() : valLab;
            Map<String, Object> copyParamsWithParam = controller.copyParams();
            copyParamsWithParam.putAll(relParam);
            NeoAnalyseUtils.reportAnalyse(bid, cid, action, copyParamsWithParam);
        } else {
            NeoAnalyseUtils.reportAnalyse(bid, cid, action, valLab);
        }
    }

    /**
     * Like reportAnalyse but without an action, sending through NeoAnalyseUtils.reportEvent.
     */
    public static void reportAnalyseEvent(NeoCompat compat, @NonNull String bid, @NonNull String cid, Map<String, Object> valLab) {
        if (compat != null) {
            NeoReportController controller = compat.getReportController();
            Map<String, Object> relParam = CollectionUtils.isEmpty(valLab) ? new HashMap<String, Object>() : valLab;
            Map<String, Object> copyParamsWithParam = controller.copyParams();
            copyParamsWithParam.putAll(relParam);
            NeoAnalyseUtils.reportEvent(bid, cid, copyParamsWithParam);
        } else {
            NeoAnalyseUtils.reportEvent(bid, cid, valLab);
        }
    }

    /**
     * Sends an event for a business source: its report params with the extra infos over them.
     */
    public static void reportEvent(String source, @NonNull String bid, @NonNull String cid, Map<String, Object> reportParams, Map<String, Object> extraInfos) {
        // The order of puts sets precedence: extraInfos override reportParams, and a non-empty
        // source overrides both, so reportParams {source=x} with source "y" sends source=y. No
        // controller params are added here.
        Map<String, Object> valLab = new HashMap<>();
        if (reportParams != null) {
            valLab.putAll(reportParams);
        }
        if (extraInfos != null) {
            valLab.putAll(extraInfos);
        }
        if (!TextUtils.isEmpty(source)) {
            valLab.put("source", source);
        }
        NeoAnalyseUtils.reportEvent(bid, cid, valLab);
    }

    /**
     * 放入单个参数
     *
     * @param compat NeoCompat
     * @param key    key
     * @param value  value
     */
    public static void putParam(NeoCompat compat, String key, Object value) {
        if (compat != null) {
            NeoReportController controller = compat.getReportController();
            // An empty key or null value is dropped silently, the same rule as MapBuilder.put.
            if (!TextUtils.isEmpty(key) && value != null) {
                controller.params.put(key, value);
            }
        }
    }

    /**
     * 放入所有参数
     *
     * @param compat NeoCompat
     * @param params 所有参数
     */
    public static void putParams(NeoCompat compat, Map<String, ?> params) {
        if (compat != null) {
            NeoReportController controller = compat.getReportController();
            if (!CollectionUtils.isEmpty(params)) {
                // putAll writes straight into the controller's shared map, so every later report
                // through this compat carries these keys until they are overwritten.
                controller.params.putAll(params);
            }
        }
    }

    /**
     * action 为 neo 的 c_pay_neo_js_sdk 上报
     */
    public static void reportNeo(NeoCompat compat, @NonNull String bid, Map<String, Object> valLab) {
        reportPayAnalyse(compat, bid, "neo", valLab);
    }

    /**
     * c_pay_neo_js_sdk 常规上报
     */
    public static void reportPayAnalyse(NeoCompat compat, @NonNull String bid, String action, Map<String, Object> valLab) {
        reportAnalyse(compat, bid, "c_pay_neo_js_sdk", action, valLab);
    }

    /**
     * c_pay_neo_js_sdk 事件上报
     */
    public static void reportPayEvent(NeoCompat compat, @NonNull String bid, Map<String, Object> valLab) {
        reportAnalyseEvent(compat, bid, "c_pay_neo_js_sdk", valLab);
    }
}
