// Stands in for the privacy SDK's location log: lines go to the Android log.
package com.meituan.android.privacy.locate;

public final class LogUtil {
    private LogUtil() {
    }

    public static void log(String msg) {
        android.util.Log.d("PrivacyLocate", String.valueOf(msg));
    }
}
