/*
 * Prints lines at error priority under a fixed tag, only while enabled is true.
 */
package com.meituan.android.yoda.util;

import android.util.Log;

public final class MFLog {

    public static boolean enabled = false;

    public static void printLog(String log) {
        if (enabled) {
            Log.println(Log.ERROR, "yoda_InputEventHookTool", log);
        }
    }
}
