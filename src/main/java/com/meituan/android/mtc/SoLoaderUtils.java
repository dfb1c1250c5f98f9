/*
 * Declares a class that has no fields or methods.
 */
package com.meituan.android.mtc;

public class SoLoaderUtils {
}
