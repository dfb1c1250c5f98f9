/*
 * Declares an empty utility class with no fields or methods.
 */
package com.meituan.android.risk.mtretrofit.utils;

public class AppUtils {
}
