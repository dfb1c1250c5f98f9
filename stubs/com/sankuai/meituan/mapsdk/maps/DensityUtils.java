// Stand-in for the map SDK's screen density helper: the density of the app's display.
package com.sankuai.meituan.mapsdk.maps;

import android.content.res.Resources;

public final class DensityUtils {
    private DensityUtils() {
    }

    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dpToPxInt(float dp) {
        return (int) (dp * getDensity() + 0.5f);
    }
}
