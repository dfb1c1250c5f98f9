/*
 * Static helpers for Horn: a network gate that reports weak-network data on each call, a cached
 * app version lookup, a high-priority process check, and parsing of JSON objects into string maps.
 */
package com.meituan.android.common.horn2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dianping.nvnetwork.shark.monitor.NetMonitorStatus;
import com.dianping.nvnetwork.shark.monitor.NetStatusProvider;
import com.meituan.android.common.horn2.bean.HornRefactorConfig;
import com.sankuai.common.utils.NetWorkUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HornUtils {
    /**
     * Filled by getAppVersion. An empty value counts as not cached.
     */
    public static String cachedAppVersion;
    public static String cachedValue;
    public static String cachedExtraValue;

    public static HornInnerReporter reporter = new HornInnerReporter("HornUtil", 5);

    /**
     * A null context is reported and allowed. Requests with source "poll" and judgeWeakNet on are
     * blocked when NetWorkUtils.d returns false; when it returns true they are allowed if no
     * status is available or its value is at least 2. Any other request is allowed exactly when d
     * returns true. Each path reports once, passing the d result as 1 or 0, or -1 for no context,
     * and the status value, or -10 when none is read.
     */
    public static boolean isNetworkAllowed(@Nullable Context context, @Nullable String source) {
        HornRefactorConfig refactorConfig = HornRefactorConfig.getConfig();
        if (context == null) {
            reporter.reportWeakNet(refactorConfig, source, -1, -10);
            return true;
        }

        // 弱网拦截以及上报
        if (refactorConfig != null && refactorConfig.isJudgeWeakNet() && TextUtils.equals("poll", source)) {
            // 如果是 poll 请求，在弱网情况屏蔽主动网络请求，全走缓存
            if (NetWorkUtils.d(context)) {
                NetMonitorStatus status = NetStatusProvider.getInstance().status;
                if (status != null) {
                    int netStatus = status.value;
                    reporter.reportWeakNet(refactorConfig, source, 1, netStatus);
                    return netStatus >= 2;
                }
                reporter.reportWeakNet(refactorConfig, source, 1, -10);
                return true;
            } else {
                reporter.reportWeakNet(refactorConfig, source, 0, -10);
                return false;
            }
        } else {
            int status = NetWorkUtils.d(context) ? 1 : 0;
            reporter.reportWeakNet(refactorConfig, source, status, -10);
            return status == 1;
        }
    }

    public static String getAppVersion(Context context) {
        String appVersion = cachedAppVersion;
        // Failures leave an empty string, which is not treated as cached, so the lookup runs again
        // on the next call.
        if (appVersion == null || appVersion.length() == 0) {
            String versionName = "";
            if (context != null) {
                try {
                    versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0x4000).versionName;
                } catch (Throwable e) {

                }
            }
            cachedAppVersion = versionName;
        }
        return cachedAppVersion;
    }

    public static boolean isHighPriorityProcess(Context context) {
        // The shared helper is created on first use.
        if (HighPriorityProcessHelper.instance == null) {
            HighPriorityProcessHelper.instance = new HighPriorityProcessHelper(null);
        }
        return HighPriorityProcessHelper.instance.isHighPriorityProcess(context);
    }

    /**
     * Never returns null. A null or empty input, or any parse error, gives an empty map, and the
     * error is printed.
     */
    public static Map<String, String> parseStringMap(String s) {
        try {
            if(TextUtils.isEmpty(s)) {
                return new HashMap<>();
            }
            return jsonToStringMap(new JSONObject(s));
        } catch (Throwable e) {
            e.printStackTrace();
            return new HashMap<>();
        }
    }

    /**
     * JSON null values are skipped, and other values are converted with getString. For example,
     * {"a":1,"b":null} gives {"a":"1"}.
     */
    public static Map<String, String> jsonToStringMap(JSONObject json) throws JSONException {
        Iterator<String> keys = json.keys();
        Map<String, String> map = new HashMap<>();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!json.isNull(key)) {
                String value = json.getString(key);
                map.put(key, value);
            }
        }
        return map;
    }
}
