// Stand-in for the bundle service SDK's helpers: its log goes to logcat.
package com.sankuai.meituan.bundle.service;

import android.util.Log;

public class Util {
    public static void log(String message) {
        Log.d("BundleService", message);
    }
}
