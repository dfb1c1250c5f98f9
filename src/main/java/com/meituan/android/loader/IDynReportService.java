/*
 * Reporting contract: init with a Context, log text, report throwables with an optional map of
 * extra data, and send named events with or without a long value.
 */
package com.meituan.android.loader;

import android.content.Context;

import java.util.Map;

public interface IDynReportService {
    void eventReport(String event, long value, Map<String, Object> map);

    void eventReport(String event, Map<String, Object> map);

    /**
     * Deprecated overload that takes no event name.
     */
    @Deprecated
    void eventReport(Map<String, Object> map);

    void init(Context context);

    void log(String message);

    void report(Throwable throwable);

    void report(Throwable throwable, Map<String, Object> map);
}
