/*
 * Declares an empty public class with no fields or methods.
 */
package com.meituan.android.loader.impl;

public class ProcessSafeOperateUtils {
}
