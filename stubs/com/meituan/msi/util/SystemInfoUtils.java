// Stand-in for MSI's system info: the display density.
package com.meituan.msi.util;

import android.content.res.Resources;

public class SystemInfoUtils {
    public static float displayDensity = Resources.getSystem().getDisplayMetrics().density;
}
