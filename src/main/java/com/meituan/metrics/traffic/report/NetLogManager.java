/*
 * Builds one network log entry and writes it to Logan. writeToLogan gathers app and device fields
 * into JSON. It adds the static probe map, the traffic-layer map and clientIP, which are shared
 * mutable state set elsewhere. It then wraps the environment, the caller's tags and the details in
 * NetLogContent and writes the serialized text under the request tag.
 */
package com.meituan.metrics.traffic.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.meituan.android.common.metricx.Internal;
import com.meituan.android.common.metricx.MetricX;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.utils.ApkUtil;
import com.meituan.android.common.metricx.utils.NetWorkUtils;
import com.meituan.android.common.metricx.utils.XLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class NetLogManager {
    public static ArrayList pendingLogs = new ArrayList();
    //netQuality 等探测信息
    public static LinkedHashMap probeInfoMap = new LinkedHashMap();
    //流量分层信息
    public static Map<String, Object> dolphinInfo = new LinkedHashMap();
    /**
     * Tag array passed with every Logan write from this class.
     */
    public static final String[] requestTags = {"request"};
    //clientIP 用于上报Request日志使用
    public static String clientIP;

    public static void writeToLogan(Map<String, Object> trafficTags, JSONObject details) {
        long start = System.currentTimeMillis();

        Context context = ContextProvider.getInstance().getContext();

        String env;
        NetLogContent.Builder builder = new NetLogContent.Builder();

        JSONObject envObject = new JSONObject();
        // Any exception while filling env is only logged, and the partly built object is still
        // sent. A bad field then loses the fields after it, not the whole log.
        try {
            envObject.put("app", nonNullString(ApkUtil.getAppName(context)));
            MetricX.AppEnvironment appEnvironment = Internal.appEnvironment;
            envObject.put("appVersion", nonNullString(appEnvironment.getAppVersion()));
            envObject.put("buildVersion", nonNullString(appEnvironment.getBuildVersion()));
            envObject.put("uuid", nonNullString(appEnvironment.getUuid()));
            envObject.put("os", "Android");
            envObject.put("osVersion", Build.VERSION.RELEASE);
            envObject.put("deviceProvider", Build.MANUFACTURER);
            envObject.put("deviceType", Build.MODEL);
            if (!TextUtils.isEmpty(clientIP)) {
                envObject.put("clientIP", clientIP);
            }
            envObject.put("city", nonNullString(appEnvironment.getCity()));
            envObject.put("mccmnc", nonNullString(NetWorkUtils.getMccMnc(context)));
            envObject.put("vpn", NetWorkUtils.getVpnInfo(context));
            envObject.put("wifiName", NetWorkUtils.getWifiName(context));

            // Only four known keys are copied from the probe map, and other entries are ignored.
            // An absent key yields null, and JSONObject.put then leaves that field out.
            if (probeInfoMap != null && !probeInfoMap.isEmpty()) {
                envObject.put("probeInfo", probeInfoMap.get("probeInfo"));
                envObject.put("netIPStack", probeInfoMap.get("netIPStack"));
                envObject.put("netQuality", probeInfoMap.get("netQuality"));
                envObject.put("isWeakNet", probeInfoMap.get("isWeakNet"));
            }

            if (dolphinInfo != null && !dolphinInfo.isEmpty()) {
                // The map is wrapped in a new JSONObject so that dolphin serializes as a nested
                // object.
                envObject.put("dolphin", new JSONObject(dolphinInfo));
            }
        } catch (Exception e) {
            XLog.logError("Metricx", "getEnv json出错");
        }

        NetLogContent content = builder
                .env(envObject)
                .tags(trafficTags)
                .details(details)
                .build();
        env = content.toString();

        Logan.w(env, 51, requestTags);
        // Logs the milliseconds since entry, covering env collection, serialization and the Logan
        // write.
        XLog.d("Metrics", "NetLogManager:", "writeToLogan cost:" + (System.currentTimeMillis() - start));
    }

    // 请求上报日志回调
    public interface NetLogListener {
        void onRequestLog(Map<String, Object> tags, JSONObject details);
    }

    /**
     * Maps null, empty and the literal text "null" to "". For example, a missing city is logged as
     * an empty string, not the word null.
     */
    public static String nonNullString(String input) {
        if (TextUtils.isEmpty(input) || "null".equals(input)) return "";
        return input;
    }


}
