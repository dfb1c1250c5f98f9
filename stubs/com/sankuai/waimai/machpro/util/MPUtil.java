// Stands in for MachPro's MPUtil: the main-thread handlers and lenient value parsing its callers use.
package com.sankuai.waimai.machpro.util;

import android.os.Handler;
import android.os.Looper;

public final class MPUtil {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Delayed main-thread work (download timeouts, pager posts). */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private MPUtil() {
    }

    /** The value as an int: a number's int value, or a string parsed as a number; 0 otherwise. */
    public static int parseInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return (int) Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}
