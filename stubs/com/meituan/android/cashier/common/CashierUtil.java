// Stands in for the standard cashier's small helpers (cashier.common.CashierUtil): ids, display type, installed
// pay apps (none of the third-party pay apps is installed here).
package com.meituan.android.cashier.common;

import android.content.Context;

import java.util.UUID;

public final class CashierUtil {
    private CashierUtil() {
    }

    public static String createUniqueId() {
        return UUID.randomUUID().toString();
    }

    /** How the app shows the cashier: "0" for the normal full page. */
    public static String getAppDisplayType() {
        return "0";
    }

    /** Extra cashier data from the host; none here. */
    public static String getCashierExtra() {
        return null;
    }

    /** Bit set of installed third-party pay apps; 0 = none installed. */
    public static int getInstalledApps(Context context) {
        return 0;
    }
}
