/*
 * Converts density-independent pixels to whole pixels, falling back to the app-wide context when
 * none is passed.
 */
package com.sankuai.waimai.foundation.utils;

import android.content.Context;

import com.meituan.android.singleton.ContextSingleton;

public class DensityUtil {
    public static int dp2px(Context context, float dp) {
        if (null == context) {
            context = ContextSingleton.context;
        }
        //屏幕的密度:0.75 1.0 1.5 2 2.5 3...
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the truncating cast rounds positive results: 3dp at density 1.5 is
        // 4.5, which becomes 5.
        return (int) (dp * scale + 0.5f);
    }
}
