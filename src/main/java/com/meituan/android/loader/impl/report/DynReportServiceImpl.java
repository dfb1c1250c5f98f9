/*
 * Sends the dynamic loader's crash reports to CrashReporter, its log lines to DynLoaderUtils.log,
 * and its events to Babel under the "dynloader_ratio" name. Exceptions thrown by CrashReporter or
 * the logger are swallowed, while an exception from Babel.log is passed back through
 * report(Throwable). init does nothing, so no setup call is needed before the other methods.
 */
package com.meituan.android.loader.impl.report;

import android.content.Context;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.loader.IDynReportService;
import com.meituan.android.loader.impl.DynLoaderUtils;
import com.meituan.crashreporter.CrashReporter;

import java.util.Map;

class DynReportServiceImpl implements IDynReportService {
    @Override
    public final void report(Throwable th) {
        try {
            CrashReporter.reportThrowableWithTag(th, null);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void log(String str) {
        try {
            DynLoaderUtils.log(str);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void init(Context context) {
    }

    @Override
    public final void eventReport(String str, Map<String, Object> map) {
        // The message is empty; the event name goes in the tag and the map travels as optional
        // data.
        Log.Builder optional = new Log.Builder("").reportChannel("dynloader_ratio").tag(str).optional(map);
        optional.generalChannelStatus(true);
        try {
            Babel.log(optional.build());
        } catch (Throwable th) {
            // A Babel failure becomes a crash report instead of reaching the caller.
            report(th);
        }
    }

    @Override
    public final void eventReport(String str, long j, Map<String, Object> map) {
        Log.Builder optional = new Log.Builder("").reportChannel("dynloader_ratio").tag(str).value(j).optional(map);
        optional.generalChannelStatus(true);
        try {
            Babel.log(optional.build());
        } catch (Throwable th) {
            report(th);
        }
    }

    @Override
    public final void report(Throwable th, Map<String, Object> map) {
        // The map argument is not forwarded, so this behaves exactly like report(Throwable).
        try {
            CrashReporter.reportThrowableWithTag(th, null);
        } catch (Throwable ignored) {
        }
    }

    @Override
    @Deprecated
    public final void eventReport(Map<String, Object> map) {
        // Unlike the other overloads, "dynloader_ratio" is the tag here rather than the channel,
        // and no event name is sent.
        Log.Builder optional = new Log.Builder("").tag("dynloader_ratio").optional(map);
        optional.generalChannelStatus(true);
        try {
            Babel.log(optional.build());
        } catch (Throwable th) {
            report(th);
        }
    }
}
