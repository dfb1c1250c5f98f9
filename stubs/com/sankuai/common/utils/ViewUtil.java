// Stand-in for the common view helpers: the height of the system status bar.
package com.sankuai.common.utils;

import android.content.Context;

public class ViewUtil {
    /** The status bar's height in px (the system's status_bar_height); 0 when unknown. */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
