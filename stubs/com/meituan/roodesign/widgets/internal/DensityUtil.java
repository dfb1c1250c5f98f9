// Stands in for the Roo design widgets' unit helper: dp to whole pixels at the display's density.
package com.meituan.roodesign.widgets.internal;

import android.content.Context;

public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
