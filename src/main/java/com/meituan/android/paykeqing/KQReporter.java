/*
 * Builds and sends the start, success and failure events for config pulls. Each report fills a
 * parameter map, sends a short copy with os and project added through CatUtils, and a fuller copy
 * with app, OS version, package, debug flag and app version through LoganUtils; failures are also
 * sent through PayBaseStatisticsUtils. The full parameters read KQEnvManager, so it must be
 * initialised before any report is sent.
 */
package com.meituan.android.paykeqing;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.paybase.utils.MD5Utils;
import com.meituan.android.paybase.utils.PayBaseStatisticsUtils;
import com.meituan.android.paykeqing.utils.MapUtils;

import java.util.HashMap;
import java.util.Map;

public final class KQReporter {

    /**
     * Start reports carry no duration, and the project id is fixed here rather than passed in.
     */
    public static void reportConfigStart(String source) {
        MapUtils.MapBuilder params = new MapUtils.MapBuilder();
        params.put("project_id", "wkUYdvGSD_RF3c1d");
        params.put("source", source);
        CatUtils.logEvent("kq_config_start", buildBaseParams("wkUYdvGSD_RF3c1d", params.map), null);
        LoganUtils.logWithParams("开始拉取刻晴配置", buildFullParams("wkUYdvGSD_RF3c1d", params.map), null);
    }

    /**
     * Duration is now minus startTime in milliseconds, sent as a string, e.g. a start of 1000
     * reported at 1420 sends "420".
     */
    public static void reportConfigSuccess(String projectId, String config, long startTime, String source) {
        MapUtils.MapBuilder params = new MapUtils.MapBuilder();
        params.put("project_id", projectId);
        // the config content is only reported as its MD5 digest
        String modifiedConfig;
        if (!TextUtils.isEmpty(config)) {
            try {
                // An empty digest or any exception falls back to an empty string, so the config
                // key is present in every success report.
                modifiedConfig = MD5Utils.md5(config);
                if (TextUtils.isEmpty(modifiedConfig)) {
                    modifiedConfig = "";
                }
            } catch (Exception e) {
                Log.d("getModifiedConfig", e.getMessage());
                modifiedConfig = "";
            }
        } else {
            modifiedConfig = "";
        }
        params.put("config", modifiedConfig);
        params.put("source", source);
        params.put("duration", String.valueOf(System.currentTimeMillis() - startTime));
        CatUtils.logEvent("kq_config_success", buildBaseParams(projectId, params.map), null);
        LoganUtils.logWithParams("拉取刻晴配置成功", buildFullParams(projectId, params.map), null);
    }

    public static void reportConfigFail(String projectId, long startTime, String source) {
        MapUtils.MapBuilder params = new MapUtils.MapBuilder();
        params.put("project_id", projectId);
        params.put("source", source);
        params.put("duration", String.valueOf(System.currentTimeMillis() - startTime));
        CatUtils.logEvent("kq_config_fail", buildBaseParams(projectId, params.map), null);
        // Only failures also go out as a statistics event, using the full parameter set.
        PayBaseStatisticsUtils.reportEvent("b_pay_kq_config_fail_sc", buildFullParams(projectId, params.map));
        LoganUtils.logWithParams("拉取刻晴配置失败", buildFullParams(projectId, params.map), null);
    }

    /**
     * Copies the input so the caller's map is untouched; os and project are put after the copy and
     * overwrite keys of the same name, and a null map yields just those two keys.
     */
    public static Map<String, Object> buildBaseParams(String projectId, Map<String, Object> map) {
        HashMap<String, Object> hashMap = new HashMap<>();
        if (map != null) {
            hashMap.putAll(map);
        }
        hashMap.put("os", "android");
        hashMap.put("project", projectId);
        return hashMap;
    }

    /**
     * Same copy-then-override order as buildBaseParams; config_debug is "1" or "0" from
     * KQEnvManager's debug flag.
     */
    public static Map<String, Object> buildFullParams(String projectId, Map<String, Object> map) {
        HashMap<String, Object> hashMap = new HashMap<>();
        if (map != null) {
            hashMap.putAll(map);
        }
        hashMap.put("app", KQEnvManager.getConfig().getAppName());
        hashMap.put("os", "android");
        hashMap.put("os_version", KQEnvManager.getConfig().getOsVersion());
        hashMap.put("package_name", KQEnvManager.getContext().getPackageName());
        hashMap.put("config_debug", KQEnvManager.isDebugMode() ? "1" : "0");
        hashMap.put("app_version", KQEnvManager.getConfig().getAppVersionName());
        hashMap.put("project", projectId);
        return hashMap;
    }
}
