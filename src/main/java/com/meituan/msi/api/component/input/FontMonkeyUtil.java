package com.meituan.msi.api.component.input;

import android.graphics.Typeface;
import android.os.Build;

/**
 * The static block runs once, on first use of the class. The Typeface is discarded and failures
 * are ignored.
 */
public class FontMonkeyUtil {
    // Preloads the system Roboto font on Xiaomi devices
    static {
        if (Build.BRAND.equalsIgnoreCase("xiaomi")) {
            try {
                Typeface.createFromFile("/system/fonts/Roboto-Regular.ttf");
            } catch (Exception ignored) {
            }
        }
    }
}
