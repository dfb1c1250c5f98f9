/*
 * Logging helpers that write to Android Logcat or to LogCenter's logan sink. Numeric levels follow
 * android.util.Log priorities, from 2 (verbose) to 6 (error). printLog goes to Logcat and logan to
 * LogCenter. The logWarning, logError and logInfo wrappers fix the level, and logJsonMap logs a
 * map as JSON at level 3. Every message is prefixed with the current thread.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import android.text.TextUtils;
import android.util.Log;

import com.sankuai.meituan.mapfoundation.logcenter.LogCenter;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogUtil {

    /**
     * Evaluates to MTMapSDKRELEASE.
     */
    public static final String TAG = "MTMapSDK" + "release".toUpperCase();

    /**
     * Drops levels below 4 and empty messages, so only info, warning and error reach Logcat.
     * Levels above 6 fall through and are logged as warnings.
     */
    public static void printLog(int logType, String logMsg) {
        if (logType < 2) {
            return;
        }
        if (logType <= 3) {
            return;
        }

        if (TextUtils.isEmpty(logMsg)) {
            return;
        }

        logMsg = Thread.currentThread() + "\t" + logMsg;

        switch (logType) {
            case 2:

                Log.v(TAG, logMsg);

                return;
            case 3:

                Log.d(TAG, logMsg);

                return;
            case 4:

                Log.i(TAG, logMsg);

                return;
            case 5:

                Log.w(TAG, logMsg);

                return;
            case 6:

                Log.e(TAG, logMsg);

                return;
            default:
                break;
        }

        // Reached only for levels above 6.
        Log.w(TAG, logMsg);
    }

    public static void printWarning(String logMsg) {
        printLog(5, logMsg);
    }

    /**
     * Forwards levels 2 and up with thread, time and tag prefixes. Any Exception is printed and
     * swallowed, so logging failures do not reach the caller.
     */
    private static void logan(int logType, String logMsg) {

        if (logType < 2) {
            return;
        }

        try {
            logMsg = Thread.currentThread() + ": " + Utils.getCurrentTime() + " " + logMsg;
            LogCenter.logan(logType, "[" + TAG + "] " + logMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logWarning(String logMsg) {

        logan(5, logMsg);
    }

    public static void logError(String logMsg) {
        logan(6, logMsg);
    }

    public static void logInfo(String logMsg) {
        logan(4, logMsg);
    }

    /**
     * 形式为Map-to-Json-String的日志输出
     *
     * @param logType 日志类型
     * @param map     string-object map
     */
    @Deprecated
    public static void logJsonMap(String logType, Map<String, Object> map) {
        // Builds {logType:{entries..., timestamp:ms}} and logs it at level 3. An empty logType
        // logs nothing, and a JSONException logs an empty string.
        String objJsonStr = "";
        if (TextUtils.isEmpty(logType)) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonObject2 = new JSONObject();
            if (map != null) {
                Set<Map.Entry<String, Object>> entrySet = map.entrySet();
                for (Map.Entry<String, Object> entry : entrySet
                        ) {
                    jsonObject2.put(entry.getKey(), entry.getValue());
                }
            }
            // Put after the map entries, so it overwrites any timestamp key from the map.
            jsonObject2.put("timestamp", System.currentTimeMillis());
            jsonObject.put(logType, jsonObject2);
            objJsonStr = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        logan(3, objJsonStr);
    }

    /**
     * Empty nested class with no members.
     */
    public static final class SNIFFER_Type {
    }

}
