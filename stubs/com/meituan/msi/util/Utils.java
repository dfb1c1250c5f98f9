// Stand-in for MSI's small helpers: messages, JSON, screen metrics, view intents.
package com.meituan.msi.util;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.DisplayMetrics;

public class Utils {
    public static final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

    public static String buildErrorMessage(String api, Throwable e) {
        return api + " error: " + (e == null ? "" : e.getMessage());
    }

    public static String buildExceptionMessage(String api, Throwable e) {
        return api + " exception: " + (e == null ? "" : e.getClass().getName() + " " + e.getMessage());
    }

    public static String toJsonString(Object value) {
        return value == null ? "" : ParamChekUtil.toJson(value);
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** A view intent for the uri. */
    public static Intent a(Uri uri) {
        return new Intent(Intent.ACTION_VIEW, uri);
    }
}
