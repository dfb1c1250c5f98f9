// Stand-in for MRN's ROM fixes: Android 8.0 refuses a fixed orientation on translucent or floating activities.
package com.meituan.android.mrn.utils;

import android.app.Activity;
import android.content.res.TypedArray;

public final class MRNRomFixUtils {
    private MRNRomFixUtils() {
    }

    public static boolean needFixOrientation(Activity activity) {
        TypedArray a = activity.obtainStyledAttributes(
                new int[]{android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
        try {
            return a.getBoolean(0, false) || a.getBoolean(1, false);
        } finally {
            a.recycle();
        }
    }
}
