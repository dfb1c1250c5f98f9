// Stand-in for the EH SDK's system-info helper: init() reads the device's system values once.
package com.sankuai.eh.component.service.utils;

import android.os.Build;

public final class SysUtils {
    public static volatile String osVersion;

    private SysUtils() {
    }

    public static void init() {
        if (osVersion == null) {
            osVersion = Build.VERSION.RELEASE;
        }
    }
}
