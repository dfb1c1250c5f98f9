// Stands in for the barcode scanner SDK's detector options: code formats, priority and multi-code option.
package com.meituan.android.edfu.mbar.util;

public final class DetectorConfig {
    public static int scanFormat;
    public static int scanPriority;
    public static int multiCodeOption;

    private DetectorConfig() {
    }
}
