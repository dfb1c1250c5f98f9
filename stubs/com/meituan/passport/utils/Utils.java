// Stand-in for the passport SDK's helpers that its screens call (colours, soft keyboard).
package com.meituan.passport.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class Utils {
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static void hideKeyboard(Fragment fragment) {
        Activity activity = fragment == null ? null : fragment.getActivity();
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    private static final java.util.concurrent.atomic.AtomicInteger REQUEST_SEQUENCE = new java.util.concurrent.atomic.AtomicInteger();

    /** Number of the next SMS-code request of this run (1, 2, ...). */
    public static int getRequestSequence() {
        return REQUEST_SEQUENCE.incrementAndGet();
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Handler of the main thread. */
    public static final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());

    public static String getString(int stringRes) {
        return com.meituan.android.singleton.ContextSingleton.context.getString(stringRes);
    }

    public static String p(Context context, int stringRes) {
        return context.getString(stringRes);
    }

    public static String formatString(Context context, int stringRes, Object... args) {
        return context.getString(stringRes, args);
    }

    /** Whether accessibility (a screen reader) is on. */
    public static boolean x() {
        Context context = com.meituan.android.singleton.ContextSingleton.context;
        android.view.accessibility.AccessibilityManager manager = context == null ? null
                : (android.view.accessibility.AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled();
    }

    /** Whether a request failed because the device clock is off (its certificate check says so). */
    public static boolean isSystemClockError(Throwable t) {
        for (Throwable e = t; e != null; e = e.getCause()) {
            if (e instanceof java.security.cert.CertificateExpiredException
                    || e instanceof java.security.cert.CertificateNotYetValidException) {
                return true;
            }
        }
        return false;
    }

    /** The colour a theme attribute of the context's theme holds. */
    public static int getColorFromAttr(Context context, int attr) {
        android.util.TypedValue value = new android.util.TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId != 0 ? getColor(context, value.resourceId) : value.data;
    }
}
