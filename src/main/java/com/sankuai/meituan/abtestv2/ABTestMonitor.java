/*
 * Sends AB test logs through Babel. sendLog forwards a tagged map only while
 * ABTestHornConfigHelper.enableBabel is set. reportManual queues at most one manual report per
 * test key for the life of the process, and the report runs on the report executor rather than on
 * the caller's thread.
 */
package com.sankuai.meituan.abtestv2;

import android.text.TextUtils;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.abtestv2.utils.ABTestHornConfigHelper;
import com.sankuai.meituan.abtestv2.utils.ABTestLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

public class ABTestMonitor {
    public static final ExecutorService reportExecutor = Jarvis.newSingleThreadExecutor("abtestv2_monitor", "abtestv2", 10L);
    /**
     * Read on the caller thread and written from executor tasks, so a concurrent set is used.
     */
    public static final Set<String> reportedKeys = ConcurrentHashMap.newKeySet();

    public static void sendLog(String tag, Map<String, Object> params) {
        if (ABTestHornConfigHelper.enableBabel) {
            Babel.a(new Log.Builder(null).tag(tag).optional(params).generalChannelStatus(true).build());
        }
    }

    public static synchronized void reportManual(final String testKey, final String identification, final String uploadContent, final String cityId, final String app) {
        // All five values must be non-empty; if any one is null or empty, for example cityId "",
        // the values are only written to the local log and nothing is sent.
        if (!TextUtils.isEmpty(testKey) && !TextUtils.isEmpty(identification) && !TextUtils.isEmpty(uploadContent) && !TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(app)) {
            // This is only a quick filter: two calls can both pass it before either task runs, and
            // the recheck inside the task then skips a key that an earlier task has already added.
            if (!reportedKeys.contains(testKey)) {
                reportExecutor.execute(new Runnable() {
                    public void run() {
                        if (!ABTestMonitor.reportedKeys.contains(testKey)) {
                            // The key is marked before the log is built, so if building or sending
                            // throws, the key is not retried.
                            ABTestMonitor.reportedKeys.add(testKey);
                            Map<String, Object> optionalParams = new HashMap<>();
                            optionalParams.put("abtest_cityid", cityId);
                            optionalParams.put("abtest_strategies", uploadContent);
                            optionalParams.put("abtest_app", app);
                            optionalParams.put("abtest_identification", identification);
                            Babel.a(new Log.Builder("1").tag("abtest_manual_report").optional(optionalParams).reportChannel("hcl0").lv4LocalStatus(true).build());
                        }
                    }
                });
            }
        } else {
            ABTestLog.log("TestESMR", "reportManual 数据非法: data is null or empty ; testKey - " + testKey + "; identification - " + identification + "; uploadContent - " + uploadContent + "; cityId - " + cityId + "; app - " + app);
        }
    }
}
