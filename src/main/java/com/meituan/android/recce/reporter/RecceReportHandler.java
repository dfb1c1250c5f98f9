/*
 * Wraps one ConcurrentHashMap, reports, that several threads can update at once.
 */
package com.meituan.android.recce.reporter;

import java.util.concurrent.ConcurrentHashMap;

public final class RecceReportHandler {

    public final ConcurrentHashMap reports = new ConcurrentHashMap<>();
}
