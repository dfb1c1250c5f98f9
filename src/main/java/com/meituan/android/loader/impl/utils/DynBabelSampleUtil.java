/*
 * Declares no fields or methods of its own.
 */
package com.meituan.android.loader.impl.utils;

public class DynBabelSampleUtil {
}
