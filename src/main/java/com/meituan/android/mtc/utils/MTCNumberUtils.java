/*
 * Declares an empty class with no members or behavior.
 */
package com.meituan.android.mtc.utils;

public class MTCNumberUtils {
}
