/*
 * Bridges XLog to the app: messages go to Logan, each line gets a process tag, logging is on once
 * Metrics has a config, and console output follows a system property.
 */
package com.meituan.metrics.callback;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.util.SystemProperties;
import com.sankuai.common.utils.ProcessUtils;

public class MetricsXLogCallback implements XLog.IXLogCallback {
    @Override
    public final void print2Logan(String type, String msg) {
        try {
            // Each message goes out as a one-element array with log type 52; failures are printed
            // rather than thrown.
            Logan.w(type, 52, new String[]{msg});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final String tag() {
        try {
            Context context = Metrics.getInstance().context;
            String processTag;
            if (ProcessUtils.isMainProcess(context)) {
                processTag = "Main";
            } else {
                processTag = ProcessUtils.getCurrentProcessName(context);
            }
            if (!TextUtils.isEmpty(processTag)) {
                // A secondary process keeps only the part after its first colon, so app:push is
                // tagged [push]; the main process gets [Main], and any failure an empty tag.
                String sub = processTag.contains(":") ? processTag.substring(processTag.indexOf(':') + 1) : processTag;
                processTag = "[" + sub + "]";
            } else {
                processTag = "";
            }
            return processTag;
        } catch (Throwable e) {
            return "";
        }
    }

    @Override
    public final boolean enable() {
        return Metrics.getInstance().getConfig() != null;
    }

    @Override
    public final boolean log2Console() {
        // A missing property reads as 0, so console logging stays off.
        String cfg = SystemProperties.get("debug.met.log2c", "0");
        return "1".equals(cfg);
    }
}
