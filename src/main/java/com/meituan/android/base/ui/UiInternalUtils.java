package com.meituan.android.base.ui;

import android.content.Context;

/**
 * Class containing some static utility methods.
 */
public class UiInternalUtils {

    /**
     * Converts 0 dp to pixels for the given context's display density, rounded.
     */
    public static int dpToPx(Context ctx) {
        // Adding 0.5 before the int cast rounds to nearest, and zero dp always yields 0.
        return (int) (ctx.getResources().getDisplayMetrics().density * 0.0f + 0.5f);
    }

}
