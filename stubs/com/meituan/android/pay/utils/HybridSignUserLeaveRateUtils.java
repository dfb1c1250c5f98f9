// Stands in for the pay SDK's sign-pay leave-rate tracking: keeps the page's unique id.
package com.meituan.android.pay.utils;

public final class HybridSignUserLeaveRateUtils {
    public static String uniqueId;

    private HybridSignUserLeaveRateUtils() {
    }

    public static void setUniqueId(String id) {
        uniqueId = id;
    }
}
