/*
 * Declares no constants or methods; it is an empty interface.
 */
package com.meituan.android.loader.impl.report;

public interface ReportConsts {
}
