// Stands in for the tunnel kit's process check: the main process is the one named after the package.
package com.dianping.nvtunnelkit.utils;

import android.app.Application;
import android.content.Context;

public final class ProcessUtil {
    private ProcessUtil() {
    }

    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        String name = Application.getProcessName();
        return name == null || name.equals(context.getPackageName());
    }
}
