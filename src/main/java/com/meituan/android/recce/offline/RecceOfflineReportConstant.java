/*
 * Sends a raw report for a bundle by merging values into a new map and passing it to
 * RecceReportUtil.sendRaptorReport. The work runs on a serial background executor when called from
 * the main thread, and inline on the caller's thread otherwise.
 */
package com.meituan.android.recce.offline;

import com.meituan.android.recce.reporter.RecceReportUtil;
import com.meituan.android.recce.utils.UiThreadUtil;
import com.sankuai.android.jarvis.Jarvis;

import java.util.Arrays;
import java.util.HashMap;

public class RecceOfflineReportConstant {

    public static void reportAsync(final String bundleName, final HashMap<String, Object> extraValues) {
        final long time = System.currentTimeMillis();
        Runnable task = () -> {
            HashMap<String, Object> values = new HashMap<String, Object>();
            if (extraValues != null) {
                values.putAll(extraValues);
            }
            // The timestamp is captured at call time, before any queueing. Later puts win on equal
            // keys: the timestamp overrides extraValues, and the tags override both.
            values.put("recce_timestamp", time);
            values.putAll(RecceReportUtil.buildTags(null));
            RecceReportUtil.sendRaptorReport(bundleName, values, Arrays.asList(1.0F));
        };
        // Off the main thread when called from it
        if (UiThreadUtil.isOnMainThread()) {
            Jarvis.obtainSerialExecutor().execute(task);
        } else {
            task.run();
        }
    }
}
