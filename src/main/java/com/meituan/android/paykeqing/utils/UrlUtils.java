/*
 * Declares a public class with no fields, methods or nested types.
 */
package com.meituan.android.paykeqing.utils;

public class UrlUtils {
}
