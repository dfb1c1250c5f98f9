// Stand-in for the pay base's unit conversions: dp to pixels by the display's density.
package com.meituan.android.paybase.utils;

import android.content.Context;

public final class TransferUtils {
    private TransferUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
