// Stand-in for BindingX's log proxy (BindingX is not served on Maven): debug and error lines to logcat.
package com.alibaba.android.bindingx.core;

import android.util.Log;

public final class LogProxy {
    private LogProxy() {
    }

    public static void a(String message) {
        Log.d("BindingX", message);
    }

    public static void c(String message, Throwable e) {
        Log.e("BindingX", message, e);
    }
}
