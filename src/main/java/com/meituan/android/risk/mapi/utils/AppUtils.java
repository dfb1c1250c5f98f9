/*
 * Declares an empty utility class that has no members or behavior.
 */
package com.meituan.android.risk.mapi.utils;

public class AppUtils {
}
