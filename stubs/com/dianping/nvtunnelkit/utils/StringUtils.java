// Stand-in for the tunnel kit's string checks.
package com.dianping.nvtunnelkit.utils;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /** Same as isNotEmpty. */
    public static boolean b(CharSequence s) {
        return isNotEmpty(s);
    }
}
