/*
 * Holds the A/B test switches read from the Horn config key "abtest_config" in static volatile
 * fields. init runs only once: it installs a logger that forwards to Logan, applies any cached
 * config, and then registers a callback that reapplies each new payload. parseConfig rewrites all
 * four values on every call, so a key missing from a payload resets that value to its default.
 */
package com.sankuai.meituan.abtestv2.utils;

import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

import org.json.JSONObject;

public class ABTestHornConfigHelper {

    /**
     * The volatile fields let threads that read them see the values the Horn callback writes.
     */
    public volatile static int processLockRetryTimes = 10;
    public volatile static boolean enableBabel = false;
    public volatile static boolean enableShark = false;
    public volatile static boolean enableManualReport = false;
    public volatile static boolean initialized = false;

    public static synchronized void init() {
        // The synchronized method and this flag make later calls no-ops. The flag is set before
        // any work, so a failure later in the method is never retried.
        if (initialized) {
            return;
        }
        initialized = true;
        // The logger is installed before the first parseConfig call so that logs from parsing
        // reach Logan.
        ABTestLog.logImpl = new ABTestLog.LogImpl() {
            @Override
            public void onLog(String tag, String msg) {
                Logan.w(tag + " -> " + msg, 3);
            }
        };

        String str = Horn.accessCache("abtest_config");
        // Empty text and the literal string "null" both mean there is no cached config.
        if (!TextUtils.isEmpty(str) && !"null".equals(str)) {
            parseConfig(str);
        }

        Horn.register("abtest_config", new HornCallback() {
            @Override
            public void onChanged(boolean b, String str) {
                // A new payload is applied only when the boolean argument is true and the string
                // is not empty.
                if (b && !TextUtils.isEmpty(str)) {
                    parseConfig(str);
                }
            }
        });
    }

    public static void parseConfig(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            ABTestLog.log("HornConfig", "parseConfig: " + jSONObject);

            // Keys that are missing take their defaults. For example, {"enableBabel":true} also
            // sets processLockRetryTimes back to 10 and the other two flags to false.
            processLockRetryTimes = jSONObject.optInt("processLockRetryTimes", 10);
            enableBabel = jSONObject.optBoolean("enableBabel", false);
            enableShark = jSONObject.optBoolean("enableShark", false);
            enableManualReport = jSONObject.optBoolean("enableManualReport", false);
            ABTestLog.log("TestESMR", "parseConfig Horn数据更新: enableManualReport - " + enableManualReport);
        } catch (Throwable ignore) {

        }
    }
}
