/*
 * No-op IDynReportService. Every init, report and eventReport call is ignored, and only log does
 * anything, writing the message to the Android debug log under the tag SoLoaderDefault.
 */
package com.meituan.android.loader;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EmptyReportService implements IDynReportService {
    @Override
    public final void init(Context context) {
    }

    @Override
    public final void report(Throwable throwable) {
    }

    @Override
    public final void report(Throwable throwable, Map<String, Object> map) {
    }

    @Override
    public final void log(String message) {
        // This is the only side effect, so messages stay visible in logcat while reports and
        // events are dropped.
        Log.d("SoLoaderDefault", message);
    }

    @Override
    public final void eventReport(String event, long value, Map<String, Object> map) {
    }

    @Override
    public final void eventReport(String event, Map<String, Object> map) {
    }

    @Override
    public final void eventReport(Map<String, Object> map) {
    }
}
