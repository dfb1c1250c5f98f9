/*
 * Declares an empty class with no members.
 */
package com.meituan.android.yoda.util;

public class WindowUtil {
}
