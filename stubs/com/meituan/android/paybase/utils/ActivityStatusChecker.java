// Stands in for the pay SDK's activity check: an activity is usable while it is neither finishing nor destroyed.
package com.meituan.android.paybase.utils;

import android.app.Activity;

public final class ActivityStatusChecker {
    private ActivityStatusChecker() {
    }

    public static boolean isValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
