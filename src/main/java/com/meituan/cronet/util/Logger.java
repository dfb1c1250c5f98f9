/*
 * Builds prefixed log lines from mixed values and sends them to an external log and, in debug
 * mode, to standard output.
 */
package com.meituan.cronet.util;

import androidx.annotation.NonNull;

import com.dianping.networklog.Logan;
import com.google.gson.Gson;
import com.meituan.cronet.config.CronetConfig;

/**
 * 日志类
 */
public class Logger {
    public static final Gson gson = new Gson();

    public static void printIfDebug(Object... values) {
        // Printing stays off until config params exist and report debug.
        boolean isDebug = CronetConfig.configParams != null && CronetConfig.configParams.isDebug();
        if (isDebug) {
            System.out.println(buildMessage(values));
        }
    }

    public static void logWarn(Object... values) {
        // append to logan
        String msg = buildMessage(values).toString();
        // Sent to the external log whether or not debug mode is on.
        Logan.w(msg, 3);

        // print if debug
        printIfDebug(msg);
    }

    @NonNull
    public static StringBuilder buildMessage(Object... values) {
        StringBuilder sb = new StringBuilder();
        sb.append("Cronet>>> ");

        // Values are joined with no separator. Comparable values such as strings and numbers use
        // toString; other objects are serialized to JSON, and toString is used if Gson fails.
        for (Object value : values) {
            if (value == null) {
                sb.append("null");
            } else if (value instanceof Comparable) {
                sb.append(value);
            } else {
                try {
                    String json = gson.toJson(value);
                    sb.append(json);
                } catch (Throwable t) {
                    sb.append(value);
                }
            }
        }

        return sb;
    }
}
