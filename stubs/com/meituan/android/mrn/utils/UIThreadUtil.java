// Stand-in for MRN's main-thread helper: posts work to the main looper.
package com.meituan.android.mrn.utils;

import android.os.Handler;
import android.os.Looper;

public final class UIThreadUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UIThreadUtil() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnUiThread(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void runOnUiThread(Runnable runnable, long delayMs) {
        MAIN.postDelayed(runnable, delayMs);
    }

    public static void removeOnUiThread(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }
}
