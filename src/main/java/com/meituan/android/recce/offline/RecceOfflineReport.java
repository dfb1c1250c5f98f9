/*
 * Builds and sends statistics for the offline package flow. Each static method logs its arguments
 * and fills a fresh MapBuilder with a status, the package name, the version where one is passed,
 * the fixed fetch type "realtime" and the manager type's label. It then hands the map to
 * RecceReportUtil.reportStatistic with a null first argument. Reports group by statistic name
 * (request, prepare, offline cache and preset cache), and within a group only the status and the
 * optional fields differ. Timing methods compute elapsed milliseconds from
 * System.currentTimeMillis at report time, so the numbers reflect the moment the report call runs.
 */
package com.meituan.android.recce.offline;

import android.util.Log;

import androidx.annotation.NonNull;

import com.meituan.android.recce.reporter.RecceReportUtil;

/**
 * Holds no state; every method is static and builds its own map, so one report never affects
 * another.
 */
public class RecceOfflineReport {
    // 离线包统计
    /*
     *
     * 更新请求
     * */
    public static void reportRequestStart(@NonNull String businessId, String version, @NonNull RecceOfflineManagerType recceOfflineManagerType) {
        // The request statistic pairs this "start" report with the "fail" report from
        // reportRequestFail; both send the same name, version, fetch type and manager label, so
        // only the status value tells them apart.
        String statisticName = "recce_offline_request";
        Log.d("RecceOfflineReport", "onRecceOfflineRequestStart: businessId is " + businessId + ", version is " + version + ", recceOfflineManagerType is " + recceOfflineManagerType.label);
        MapBuilder map = new MapBuilder();
        map.put("status", "start");
        map.put("wasm_name", businessId);
        map.put("wasm_version", version);
        map.put("fetch_type", "realtime");
        map.put("offline_manager_v", recceOfflineManagerType.label);
        RecceReportUtil.reportStatistic(null, statisticName, map.map);
    }

    /**
     * Same fields as reportRequestStart but with status "fail"; no error reason is attached,
     * unlike reportPrepareFail.
     */
    public static void reportRequestFail(@NonNull String businessId, String version, @NonNull RecceOfflineManagerType recceOfflineManagerType) {
        String statisticName = "recce_offline_request";
        Log.d("RecceOfflineReport", "onRecceOfflineRequestFail: businessId is " + businessId + ", version is " + version + ", recceOfflineManagerType is " + recceOfflineManagerType.label);
        MapBuilder map = new MapBuilder();
        map.put("status", "fail");
        map.put("wasm_name", businessId);
        map.put("wasm_version", version);
        map.put("fetch_type", "realtime");
        map.put("offline_manager_v", recceOfflineManagerType.label);
        RecceReportUtil.reportStatistic(null, statisticName, map.map);
    }

    /**
     * Sends two durations that both end at the current time: duration_total from downloadStartTime
     * and duration from readEndTime. For example, start 1000, readEndTime 1800 and now 2000 give
     * duration_total 1000 and duration 200.
     */
    public static void reportPreparePresetSuccess(@NonNull String businessId, String version, long downloadStartTime, long readEndTime, @NonNull RecceOfflineManagerType recceOfflineManagerType) {
        String statisticName = "recce_offline_prepare";
        // The logged duration comes from its own currentTimeMillis call, so it can be slightly off
        // from the reported duration_total; the same holds in the other timing methods.
        Log.d("RecceOfflineReport", "onRecceOfflinePreparePresetSuccess: businessId is " + businessId + ", duration is " + (System.currentTimeMillis() - downloadStartTime) + ", version is " + version + ", recceOfflineManagerType is " + recceOfflineManagerType.label);
        MapBuilder map = new MapBuilder();
        map.put("status", "preset_success");
        map.put("wasm_name", businessId);
        map.put("wasm_version", version);
        map.put("fetch_type", "realtime");
        map.put("offline_manager_v", recceOfflineManagerType.label);
        map.put("duration_total", (System.currentTimeMillis() - downloadStartTime));
        map.put("duration", (System.currentTimeMillis() - readEndTime));
        RecceReportUtil.reportStatistic(null, statisticName, map.map);
    }

    /**
     * Counterpart of reportPreparePresetSuccess with the same fields, but the status is
     * "remote_success" and duration is counted from downloadEndTime.
     */
    public static void reportPrepareRemoteSuccess(@NonNull String businessId, String version, long downloadStartTime, long downloadEndTime, @NonNull RecceOfflineManagerType recceOfflineManagerType) {
        String statisticName = "recce_offline_prepare";
        Log.d("RecceOfflineReport", "onRecceOfflinePrepareRemoteSuccess: businessId is " + businessId + ", duration is " + (System.currentTimeMillis() - downloadStartTime) + ", version is " + version + ", recceOfflineManagerType is " + recceOfflineManagerType.label);
        MapBuilder map = new MapBuilder();
        map.put("status", "remote_success");
        map.put("wasm_name", businessId);
        map.put("fetch_type", "realtime");
        map.put("wasm_version", version);
        map.put("offline_manager_v", recceOfflineManagerType.label);
        map.put("duration_total", (System.currentTimeMillis() - downloadStartTime));
        map.put("duration", (System.currentTimeMillis() - downloadEndTime));
        RecceReportUtil.reportStatistic(null, statisticName, map.map);
    }

    /**
     * Sends no version or durations, since none are passed in; the status "remote_fail" separates
     * it from the generic "fail" of reportPrepareFail.
     */
    public static void reportPrepareRemoteFail(@NonNull String businessId, @NonNull RecceOfflineManagerType recceOfflineManagerType) {
        String statisticName = "recce_offline_prepare";
        Log.d("RecceOfflineReport", "onRecceOfflinePrepareRemoteFail: businessId is " + businessId + ", recceOfflineManagerType is " + recceOfflineManagerType.label);
        MapBuilder map = new MapBuilder();
        map.put("status", "remote_fail");
        map.put("wasm_name", businessId);
        map.put("fetch_type", "realtime");
        map.put("offline_manager_v", recceOfflineManagerType.label);
        RecceReportUtil.reportStatistic(null, statisticName, map.map);
    }

    /**
     * The only method that sends error_message, which is passed through unchanged from reason.
     */
    public static void reportPrepareFail(@NonNull String businessId, String reason, @NonNull RecceOfflineManagerType recceOfflineManagerType) {
        String statisticName = "recce_offline_prepare";
        Log.d("RecceOfflineReport", "onRecceOfflinePrepareFail: businessId is " + businessId + ", errorMessage is " + reason + ", recceOfflineManagerType is " + recceOfflineManagerType.label);
        MapBuilder map = new MapBuilder();
        map.put("status", "fail");
        map.put("wasm_name", businessId);
        map.put("error_message", reason);
        map.put("fetch_type", "realtime");
        map.put("offline_manager_v", recceOfflineManagerType.label);
        RecceReportUtil.reportStatistic(null, statisticName, map.map);
    }

    /**
     * Like reportPrepareRemoteFail, it sends no version or timing, only status, name, fetch type
     * and manager label.
     */
    public static void reportPreparePresetFail(@NonNull String businessId, @NonNull RecceOfflineManagerType recceOfflineManagerType) {
        String statisticName = "recce_offline_prepare";
        Log.d("RecceOfflineReport", "onRecceOfflinePreparePresetFail: businessId is " + businessId + ", recceOfflineManagerType is " + recceOfflineManagerType.label);
        MapBuilder map = new MapBuilder();
        map.put("status", "preset_fail");
        map.put("fetch_type", "realtime");
        map.put("wasm_name", businessId);
        map.put("offline_manager_v", recceOfflineManagerType.label);
        RecceReportUtil.reportStatistic(null, statisticName, map.map);
    }

    /**
     * Status "success"; duration runs from prepareEndTime to now and duration_total from
     * downloadStartTime to now.
     */
    public static void reportPrepareSuccess(@NonNull String businessId, String version, long downloadStartTime, long prepareEndTime, @NonNull RecceOfflineManagerType recceOfflineManagerType) {
        String statisticName = "recce_offline_prepare";
        Log.d("RecceOfflineReport", "onRecceOfflinePrepareSuccess: businessId is " + businessId + ", duration is " + (System.currentTimeMillis() - downloadStartTime) + ", version is " + version + ", recceOfflineManagerType is " + recceOfflineManagerType.label);
        MapBuilder map = new MapBuilder();
        map.put("status", "success");
        map.put("wasm_name", businessId);
        map.put("wasm_version", version);
        map.put("offline_manager_v", recceOfflineManagerType.label);
        map.put("fetch_type", "realtime");
        map.put("duration_total", (System.currentTimeMillis() - downloadStartTime));
        map.put("duration", (System.currentTimeMillis() - prepareEndTime));
        RecceReportUtil.reportStatistic(null, statisticName, map.map);
    }

    /**
     * Sends only one duration, duration_total, measured from downloadStartTime to now, under
     * "recce_offline_cache".
     */
    public static void reportCacheSuccess(@NonNull String businessId, String version, long downloadStartTime, @NonNull RecceOfflineManagerType recceOfflineManagerType) {
        String statisticName = "recce_offline_cache";
        Log.d("RecceOfflineReport", "onRecceOfflineCacheSuccess: businessId is " + businessId + ", duration is " + (System.currentTimeMillis() - downloadStartTime) + ", version is " + version + ", recceOfflineManagerType is " + recceOfflineManagerType.label);
        MapBuilder map = new MapBuilder();
        map.put("status", "success");
        map.put("wasm_name", businessId);
        map.put("wasm_version", version);
        map.put("duration_total", (System.currentTimeMillis() - downloadStartTime));
        map.put("fetch_type", "realtime");
        map.put("offline_manager_v", recceOfflineManagerType.label);
        RecceReportUtil.reportStatistic(null, statisticName, map.map);
    }

    /**
     * Same fields as reportCacheSuccess but under the separate statistic name
     * "recce_preset_cache", so the two kinds of cache result are counted apart.
     */
    public static void reportPresetCacheSuccess(@NonNull String businessId, String version, long downloadStartTime, @NonNull RecceOfflineManagerType recceOfflineManagerType) {
        String statisticName = "recce_preset_cache";
        Log.d("RecceOfflineReport", "onRecceOfflinePresetCacheSuccess: businessId is " + businessId + ", duration is " + (System.currentTimeMillis() - downloadStartTime) + ", version is " + version + ", recceOfflineManagerType is " + recceOfflineManagerType.label);
        MapBuilder map = new MapBuilder();
        map.put("status", "success");
        map.put("wasm_name", businessId);
        map.put("wasm_version", version);
        map.put("duration_total", (System.currentTimeMillis() - downloadStartTime));
        map.put("fetch_type", "realtime");
        map.put("offline_manager_v", recceOfflineManagerType.label);
        RecceReportUtil.reportStatistic(null, statisticName, map.map);
    }
}
