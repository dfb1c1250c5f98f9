/*
 * Holds one shared volatile foreground flag, false until set, visible across threads.
 */
package com.meituan.android.paykeqing.utils;

public class AppStatusUtils {

    public static volatile boolean inForeground = false;

}
