/*
 * Declares an empty public class with no fields or methods.
 */
package com.meituan.android.paybase.common.utils;

public class ActionBarConfigUtil {
}
