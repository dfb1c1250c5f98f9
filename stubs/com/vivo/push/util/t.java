// Stand-in for vivo push's log utility: writes errors to the Android log.
package com.vivo.push.util;

import android.util.Log;

public final class t {
    public static int a(String tag, String msg) {
        return Log.e(tag, msg);
    }
}
