/*
 * Converts dp to pixels using the screen density, rounding to the nearest pixel.
 */
package com.meituan.android.common.ui.utils;

import android.content.Context;

public class UIUtil {

    /**
     * dp转化为px（android）
     */
    public static int dpToPx(Context context, float dp) {
        if (context == null || context.getResources() == null) {
            return 0;
        }
        // Adding 0.5 before the int cast rounds positive values: at density 2, 3.3dp gives 6.6 +
        // 0.5 = 7.1, so 7.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
