/*
 * A Runnable that, when run, calls CrashReporter.reportThrowable with null for both arguments.
 */
package com.sankuai.waimai.foundation.utils.log;

import com.meituan.crashreporter.CrashReporter;

final class NullThrowableReporter implements Runnable {
    @Override
    public final void run() {
        CrashReporter.reportThrowable(null, null);
    }
}
