/*
 * Declares a public class with no fields or methods of its own.
 */
package com.meituan.android.recce.common.bridge.request.utils;

public class CollectionUtils {
}
