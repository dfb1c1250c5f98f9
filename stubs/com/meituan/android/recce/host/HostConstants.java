// Stands in for the Recce host's constants: names of error categories and levels for reports.
package com.meituan.android.recce.host;

public class HostConstants {
    public static class ErrorCategory {
        public static String getRaptorErrorCategory(int category) {
            switch (category) {
                case 0:
                    return "jsError";
                case 1:
                    return "nativeError";
                case 2:
                    return "resourceError";
                default:
                    return "unknown";
            }
        }
    }

    public static class ErrorLevel {
        public static String getLevelName(int level) {
            switch (level) {
                case 0:
                    return "warn";
                case 1:
                    return "error";
                case 2:
                    return "fatal";
                default:
                    return "info";
            }
        }
    }
}
