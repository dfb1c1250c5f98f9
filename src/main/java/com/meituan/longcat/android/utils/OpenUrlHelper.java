package com.meituan.longcat.android.utils;

/**
 * Declares a utility class with no fields or methods of its own.
 */
public class OpenUrlHelper {
}
