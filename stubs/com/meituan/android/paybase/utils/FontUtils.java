// Stands in for the pay base's amount font; the app ships no custom font, so the system default is used.
package com.meituan.android.paybase.utils;

import android.content.Context;
import android.graphics.Typeface;

public final class FontUtils {
    private FontUtils() {
    }

    public static Typeface getTypeface(Context context) {
        return Typeface.DEFAULT;
    }
}
