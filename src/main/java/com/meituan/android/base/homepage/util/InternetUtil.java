/*
 * Declares an empty public utility class without fields or methods.
 */
package com.meituan.android.base.homepage.util;

public class InternetUtil {
}
