// Stands in for the Horn SDK's older utilities: Horn is always enabled here (its local config is read).
package com.meituan.android.common.horn;

import android.content.Context;

public class HornUtils {
    public static boolean isHornEnabled(Context context) {
        return true;
    }
}
