// Stand-in for the network kernel's MSI log helper: writes to Android's log.
package com.sankuai.meituan.kernel.net.msi.log;

import android.util.Log;

public final class ApiLog {
    private ApiLog() {
    }

    public static void log(String message) {
        Log.i("msi-net", String.valueOf(message));
    }

    public static void error(String message) {
        Log.e("msi-net", String.valueOf(message));
    }
}
