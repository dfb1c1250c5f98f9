// Stands in for the Dianping view helpers: screen size from the display metrics.
package com.dianping.util;

import android.content.Context;

public class ViewUtils {
    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
