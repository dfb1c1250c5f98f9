/*
 * Reports throwables to CrashReporter and to Logan on one shared SerialExecutor, off the calling
 * thread. Because the executor is serial, reports are handled one after another.
 */
package com.sankuai.waimai.foundation.utils.log;

import android.util.Log;

import com.dianping.networklog.Logan;
import com.meituan.crashreporter.CrashReporter;
import com.meituan.metrics.lifecycle.MetricsActivityLifecycleManager;
import com.sankuai.waimai.foundation.utils.SerialExecutor;

public class L {

    public static final SerialExecutor executor = new SerialExecutor();
    public static final String[] LOG_TAGS = {"L.wtf", "Critical error"};

    public static void reportError(final Throwable throwable) {
        // The page key is read at call time, so the report names the page active when the error
        // was raised, not when the task runs.
        final String pageName = MetricsActivityLifecycleManager.lastKey;
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                CrashReporter.reportThrowableWithTag(throwable, pageName);
                // The full stack trace is written to Logan, with 3 and both LOG_TAGS passed
                // through unchanged.
                Logan.w(Log.getStackTraceString(throwable), 3, LOG_TAGS);
            }
        });
    }

}
