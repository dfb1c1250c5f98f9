/*
 * Provides two logging paths. log writes debug output only while enabled is true. logTagged always
 * writes a thread-id-prefixed line to Logan, also writes to the debug log when Logger.debugEnabled
 * is set, and swallows any failure.
 */
package com.sankuai.meituan.mquic;

import com.dianping.networklog.Logan;
import com.dianping.nvtunnelkit.logger.Logger;

class QuicLogger {

    public static boolean enabled = false;

    public static void log(String msg) {
        if(!enabled)return;

        Logger.debug("QUIC/MQuicSocketImplCid", msg);
    }

    public static void logTagged(String tag, String msg) {
        try {
            String fixedTag = "QUIC/" + tag;
            if (Logger.debugEnabled) {
                Logger.debug(fixedTag, msg);
            }
            Logan.w(String.format("%s %s", fixedTag, withThreadPrefix(msg)), 44);
        } catch (Exception e) {
            // ignored
        }
    }

    public static String withThreadPrefix(String str) {
        return "[" + "tid: " + Thread.currentThread().getId() + "] --> " + str;
    }

    public QuicLogger() {}
}
