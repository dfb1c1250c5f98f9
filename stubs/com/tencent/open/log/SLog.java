// Stand-in for the QQ open SDK's logger (to logcat).
package com.tencent.open.log;

import android.util.Log;

public class SLog {
    public static void g(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
