/*
 * Declares an empty utility class with no fields or methods.
 */
package com.meituan.android.soloader.utils;

public class FileUtil {
}
