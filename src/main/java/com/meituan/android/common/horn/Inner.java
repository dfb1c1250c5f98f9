/*
 * Holds an optional monitor service that log messages are sent to; while it is unset, log does
 * nothing.
 */
package com.meituan.android.common.horn;

import androidx.annotation.Nullable;

import com.meituan.android.common.horn.extra.monitor.IHornMonitorService;

public class Inner {
    @Nullable
    public static IHornMonitorService monitorService;

    public static void log(String msg) {
        // Reads the field once, so a concurrent reset cannot null it between the check and the
        // call.
        IHornMonitorService service = monitorService;
        if(service != null) {
            service.log(msg);
        }
    }
}
