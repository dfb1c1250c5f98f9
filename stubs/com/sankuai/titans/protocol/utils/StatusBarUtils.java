// Stand-in for Titans' status bar helper: the host's status bar height.
package com.sankuai.titans.protocol.utils;

import android.content.Context;


public class StatusBarUtils {
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
