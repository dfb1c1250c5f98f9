/*
 * Declares a final class with no fields, methods or nested types.
 */
package com.meituan.android.paykeqing.utils;

public final class DateUtils {
}
