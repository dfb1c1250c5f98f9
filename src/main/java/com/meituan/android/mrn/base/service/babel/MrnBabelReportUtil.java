/*
 * Declares no fields or methods of its own.
 */
package com.meituan.android.mrn.base.service.babel;

public class MrnBabelReportUtil {
}
