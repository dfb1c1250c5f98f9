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
}
