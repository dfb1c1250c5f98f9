/*
 * Declares an empty public class with no members.
 */
package com.meituan.android.neohybrid.util;

public class GsonUtils {
}
