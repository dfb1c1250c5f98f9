/*
 * Declares an empty public utility class with no fields or methods.
 */
package com.meituan.android.mss.utils;

public class CollectionsUtils {
}
