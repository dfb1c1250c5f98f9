// Stand-in for Titans' UI helpers: dp to px.
package com.sankuai.titans.protocol.utils;

import android.content.Context;


public class UIUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
