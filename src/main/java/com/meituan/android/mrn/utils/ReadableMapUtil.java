/*
 * Declares an empty utility class with no members at all.
 */
package com.meituan.android.mrn.utils;

public class ReadableMapUtil {
}
