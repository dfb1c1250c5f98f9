/*
 * Offers two shared instances, defaultResult and fallbackResult, which carry no data and differ
 * only by identity.
 */
package com.meituan.android.mrn.base.service.babel;

public class MrnBabelReportResult<T> {
    public static final MrnBabelReportResult defaultResult = new MrnBabelReportResult<>();
    public static final MrnBabelReportResult fallbackResult = new MrnBabelReportResult<>();
}
