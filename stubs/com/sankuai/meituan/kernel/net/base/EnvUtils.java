// Stands in for the network kernel's device facts (screen size and density, read from the system display).
package com.sankuai.meituan.kernel.net.base;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class EnvUtils {
    public static final int screenWidth;
    public static final int screenHeight;
    public static final int densityDpi;

    static {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        densityDpi = dm.densityDpi;
    }
}
