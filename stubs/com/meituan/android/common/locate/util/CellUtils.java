// Stands in for the legacy locate SDK's cell refresher (a device: the modem); asks the host for nothing new.
package com.meituan.android.common.locate.util;

import android.content.Context;

public final class CellUtils {
    private CellUtils() {
    }

    public static void refreshCellInfo(Context context) {
    }
}
