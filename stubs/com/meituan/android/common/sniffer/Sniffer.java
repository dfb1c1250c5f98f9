// Stand-in for the Sniffer business-exception monitor: records each event it is given locally through Babel's journal; nothing is sent.
package com.meituan.android.common.sniffer;

import android.content.Context;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;

import java.util.HashMap;
import java.util.Map;

public class Sniffer {
    public static volatile Context context;
    public static volatile SnifferConfig config;

    public static void init(Context context, SnifferConfig config) {
        Sniffer.context = context == null ? null : context.getApplicationContext();
        Sniffer.config = config;
    }

    static void record(String level, String business, String module, String type, String describe, String log) {
        Map<String, Object> option = new HashMap<>();
        option.put("level", level);
        option.put("business", business);
        option.put("module", module);
        option.put("type", type);
        option.put("describe", describe);
        SnifferConfig snifferConfig = config;
        if (snifferConfig != null) {
            option.put("userId", snifferConfig.getUserId());
        }
        Babel.a(new Log.Builder(log == null ? "" : log).tag("sniffer").optional(option).build());
    }

    /** An exception ("smell") with its description and log. */
    public static void smell(String business, String module, String type, String describe, String log) {
        record("smell", business, module, type, describe, log);
    }

    public static void d(String business, String module, String type, String describe, String log) {
        smell(business, module, type, describe, log);
    }

    public static void e(String business, String module, String subModule, String type, String describe, String log) {
        smell(business, subModule == null || subModule.isEmpty() ? module : module + "." + subModule, type, describe, log);
    }

    /** A normal outcome of the monitored flow. */
    public static void normal(String business, String module, String type, String describe) {
        record("normal", business, module, type, describe, null);
    }

    public static void c(String business, String module, String type, String describe) {
        normal(business, module, type, describe);
    }

    public static void reportEvent(String business, String module, String type, String describe, String log) {
        record("event", business, module, type, describe, log);
    }
}
