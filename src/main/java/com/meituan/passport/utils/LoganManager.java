/*
 * Builds comma-joined log lines that start with "Passport" and the tag, and writes each one
 * through Logan.w with the "Passport" tag array; one path applies printf-style formatting and the
 * other joins a name and data.
 */
package com.meituan.passport.utils;

import com.dianping.networklog.Logan;

public class LoganManager {
    public static final String[] logTags = {"Passport"};

    public static void logFormatted(String tag, String format, Object... args) {
        StringBuilder stringBuilder = new StringBuilder("Passport").append(", ").append(tag).append(", ");
        // A null args array throws on args.length inside this try and is caught below.
        try {
            // Anything other than numbers, strings and booleans is passed to the formatter as its string form
            for (int i = 0; i < args.length; i++) {
                if (args[i] instanceof Number || args[i] instanceof String || args[i] instanceof Boolean) {
                    continue;
                }
                // Entries are replaced in place, so an array the caller passed directly is
                // changed.
                if (args[i] == null) {
                    args[i] = "<null>";
                } else {
                    args[i] = args[i].toString();
                }
            }
            stringBuilder.append(String.format(format, args));
        } catch (Throwable t) {
            // For example, "%d" given "abc" throws, so the marker and the raw format string are
            // logged instead.
            stringBuilder.append("【格式转化错误】").append(format);
        }

        Logan.w(stringBuilder.toString(), 57, logTags);
    }

    public static void logTagged(String tag, String name, String data) {
        StringBuilder logBuilder = new StringBuilder("Passport");
        logBuilder.append(", ").append(tag).append(", ").append(name).append(", ").append(data);
        Logan.w(logBuilder.toString(), 57, logTags);
    }

    public static void log(String tag, String name, String data) {
        // Gives the same output as logTagged.
        logTagged(tag, name, data);
    }
}
