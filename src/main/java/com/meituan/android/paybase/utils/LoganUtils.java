/*
 * Wraps the Logan logger. Every write goes through logMessage or logWithParams, which drop empty
 * content, fall back to the "COMMON" tags when tags is null, and write with a fixed level argument
 * of 50. The log, logError and c overloads only join scene and message with a space before
 * delegating. The report methods build parameter maps, serialize them to JSON and log them under
 * fixed content labels.
 */
package com.meituan.android.paybase.utils;

import android.text.TextUtils;
import android.util.Log;

import com.dianping.networklog.Logan;

import java.util.HashMap;
import java.util.Map;

public class LoganUtils {

    /**
     * Tag arrays are passed to Logan as given; DEFAULT_TAGS is the same array object as
     * commonTags.
     */
    public static final String[] commonTags = {"COMMON"};
    public static final String[] bridgeTags = {"BRIDGE"};
    public static final String[] networkTags = {"NETWORK"};
    public static final String[] networkErrorTags = {"NETWORK", "ERROR"};
    public static final String[] errorTags = {"ERROR"};
    public static final String[] routerTags = {"ROUTER"};
    public static final String[] routerErrorTags = {"ROUTER", "ERROR"};
    public static final String[] DEFAULT_TAGS = commonTags;

    public static void log(String message, String[] tags) {
        logMessage(message, tags);
    }

    public static void log(String scene, String message, String[] tags) {
        logMessage(scene + " " + message, tags);
    }

    public static void log(String content, Map<String, Object> params, String[] tags) {
        logWithParams(content, params, tags);
    }

    public static void logError(String scene, String message, String[] tags) {
        // Unlike logMessage, a null tags array here falls back to errorTags rather than
        // commonTags.
        logMessage(scene + " " + message, tags == null ? errorTags : tags);
    }

    public static void c(String scene, String message, String[] tags) {
        logError(scene, message, tags);
    }

    public static void logWithParams(String content, Map<String, Object> params, String[] tags) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        StringBuilder requestInfo = new StringBuilder(content);

        if (!CollectionUtils.isEmpty(params) && params.size() > 0) {
            String paramInfo;
            try {
                // The JSON is appended with no separator, so content "x" with params {"a":1} logs
                // x{"a":1}. A serialization failure appends nothing.
                paramInfo = GsonProvider.GsonHolder.gson.toJson(params);
            } catch (Exception e) {
                paramInfo = "";
            }
            requestInfo.append(paramInfo);
        }

        Logan.w(requestInfo.toString(), 50, tags == null ? commonTags : tags);
    }

    public static void logMessage(String message, String[] tags) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        Logan.w(message, 50, tags == null ? commonTags : tags);
    }

    public static void reportCommonException(String scene, String message, Map<String, Object> params) {
        // A non-empty caller map is written into directly, and any "scene" and "message" keys it
        // already has are overwritten.
        if (CollectionUtils.isEmpty(params)) {
            params = new HashMap<>();
        }

        params.put("scene", scene);
        params.put("message", message);
        // Goes to logcat as well as to Logan.
        Log.e("支付SDK通用异常上报", "scene: " + scene + "; message: " + message);
        logWithParams("通用异常上报", params, errorTags);
    }

    public static void reportHornConfig(String configName, boolean enable, String configInfo) {
        Map<String, Object> params = new HashMap<>();
        params.put("hornConfigName", configName);

        params.put("enable", String.valueOf(enable));
        params.put("result", configInfo);
        logWithParams("获取horn配置详情", params, null);
    }

    public static void reportException(String scene, Throwable t) {
        // t must be non-null; its message may be null and is passed on as it is.
        reportCommonException(scene, t.getMessage(), null);
    }
}
