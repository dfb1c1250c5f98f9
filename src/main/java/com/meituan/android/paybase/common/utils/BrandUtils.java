/*
 * Holds one public static boolean flag, false until a caller sets it.
 */
package com.meituan.android.paybase.common.utils;

public class BrandUtils {

    public static boolean isBrandMode;
}
