/*
 * Declares an empty utility class with no members or behavior.
 */
package com.meituan.android.recce.utils;

public class ContextUtils {
}
