/*
 * Adds the prefix 【ABTest】 to each tag and passes the message to the pluggable logImpl, dropping
 * it while no logImpl is set.
 */
package com.sankuai.meituan.abtestv2.utils;

public class ABTestLog {

    public static void log(String tag, String msg) {
        String tag2 = "【ABTest】" + tag;
        LogImpl log = logImpl;
        if (log != null) {
            log.onLog(tag2, msg);
        }
    }

    public static LogImpl logImpl = null;


    public interface LogImpl {
        void onLog(String tag, String msg);
    }
}
