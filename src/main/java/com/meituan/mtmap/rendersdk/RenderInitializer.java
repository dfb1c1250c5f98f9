/*
 * Keeps one static flag recording whether the native library loaded. canNativeBeUsed reads it, and
 * when it is false logs a warning naming the calling method and returns false.
 */
package com.meituan.mtmap.rendersdk;

import android.util.Log;

public class RenderInitializer {

    private static boolean soLoaded = false;

    public static boolean canNativeBeUsed(final String method) {
        if (!isSoLoaded()) {
            Log.w("RENDER_SDK",
                    String.format("You're calling `%s` method, " + "but SO file were not loaded!", method));
            return false;
        }
        return true;
    }

    public static boolean isSoLoaded() {
        return soLoaded;
    }

    public static void setSoLoaded(boolean soLoaded) {
        RenderInitializer.soLoaded = soLoaded;
    }
}
