// Stand-in for the fingerprint SDK's cached device strings (kernel and baseband versions).
package com.meituan.android.common.fingerprint.utils;

public class DeviceInfoUtils {
    public static volatile String kernelVersion = "unknown";
    public static volatile String baseBandVersion = "unknown";

    /** "Linux version 4.14.186-perf (...)" gives "4.14.186-perf"; other text is kept as it is. */
    public static String formatKernelVersion(String line) {
        if (line == null) {
            return "unknown";
        }
        String prefix = "Linux version ";
        if (line.startsWith(prefix)) {
            String rest = line.substring(prefix.length()).trim();
            int space = rest.indexOf(' ');
            return space > 0 ? rest.substring(0, space) : rest;
        }
        return line;
    }
}
