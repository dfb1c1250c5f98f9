// Stands in for the card scanner SDK's screen helper: dp to pixels from the display density.
package com.meituan.android.edfu.cardscanner.utils;

import android.content.Context;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
