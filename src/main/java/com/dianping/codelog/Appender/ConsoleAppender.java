/*
 * Writes info and error messages to the Android system log, but only while the app context reports
 * a debuggable app. open does nothing.
 */
package com.dianping.codelog.Appender;

import android.util.Log;

import com.dianping.codelog.NovaCodeLog;
import com.dianping.codelog.Utils.AppUtils;

public final class ConsoleAppender implements Appender {
    /**
     * Shared instance, created by the NovaCodeLog static initializer when it is still null.
     */
    public static ConsoleAppender instance;

    @Override
    public void open() {

    }


    @Override
    public void info(String level, String tag, String message) {
        // 非debug直接不输出
        if (!AppUtils.isDebuggable(NovaCodeLog.getAppContext())) {
            // A null context counts as not debuggable, so nothing is logged until
            // NovaCodeLog.context is set.
            return;
        }
        Log.i(tag, message);
    }


    @Override
    public void error(String level, String tag, String message) {
        // 非debug直接不输出
        if (!AppUtils.isDebuggable(NovaCodeLog.getAppContext())) {
            return;
        }
        Log.e(tag, message);
    }
}
