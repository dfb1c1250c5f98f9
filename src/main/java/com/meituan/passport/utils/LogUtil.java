package com.meituan.passport.utils;

import com.meituan.passport.Config;

public class LogUtil {
    public static void throwIfDebug(Throwable t) {
        // Rethrown wrapped only in debug; otherwise the throwable is ignored.
        if (Config.isDebug()) {
            throw new RuntimeException(t);
        }
    }
}
