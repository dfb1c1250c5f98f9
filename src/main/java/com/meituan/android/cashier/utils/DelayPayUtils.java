/*
 * Declares an empty utility class with no members or behavior.
 */
package com.meituan.android.cashier.utils;

public class DelayPayUtils {
}
