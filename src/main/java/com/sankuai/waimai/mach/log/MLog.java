/*
 * Static helpers that write formatted messages to Android's Log, or join messages and send them to
 * the SDK monitor reporter's Logan channel when a reporter is configured.
 */
package com.sankuai.waimai.mach.log;

import android.util.Log;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.IMonitorReporter;
import com.sankuai.waimai.mach.common.MachSDKManager;

public class MLog {

    public static void debug(@NonNull String tag, String format, Object... args) {
        // With no args the format string is logged as is, so a literal '%' is harmless; with args,
        // a pattern that does not match them makes String.format throw.
        String message = args.length == 0 ? format : String.format(format, args);
        Log.d(tag, message);
    }

    public static void d(String tag, String... messages) {
        Log.d(tag, join(messages));
    }

    public static void warn(@NonNull String tag, String format, Object... args) {
        String message = args.length == 0 ? format : String.format(format, args);
        Log.w(tag, message);
    }

    public static void report(String tag, String... messages) {
        int type = LoganConstant.reportType;
        String message = join(messages);
        IMonitorReporter reporter = MachSDKManager.getInstance().getMonitorReporter();
        if (reporter != null) {
            // Sends a fixed report type of 1, whereas reportWithType sends
            // LoganConstant.reportType.
            reporter.onLoganReport(1, tag, message);
        }
    }

    public static void reportWithType(String tag, String... messages) {
        int type = LoganConstant.reportType;
        String message = join(messages);
        IMonitorReporter reporter = MachSDKManager.getInstance().getMonitorReporter();
        if (reporter != null) {
            reporter.onLoganReport(type, tag, message);
        }
    }

    /**
     * Joins with single spaces and no trailing separator: ("a", "b", "c") gives "a b c", a single
     * message comes back unchanged, no messages give "" and a null element appears as "null".
     */
    public static String join(String... messages) {
        StringBuilder sBuilder = new StringBuilder();
        if (messages.length > 0) {
            for (int i = 0; i < messages.length; i++) {
                sBuilder.append(messages[i]);
                if (i < messages.length - 1) sBuilder.append(" ");
            }
        }
        return sBuilder.toString();
    }

}
