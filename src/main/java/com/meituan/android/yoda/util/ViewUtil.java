/*
 * Static view helpers: resolving a view's id, hiding the soft keyboard for a view's window, and
 * checking whether an activity is null, finishing or destroyed.
 */
package com.meituan.android.yoda.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ViewUtil {

    public static int[] viewIds;
    public static int idCounter = 0;
    public static int[] screenSize;
    public static int statusBarHeight;

    public static int getViewId(final View view) {
        if (view == null) {
            return -1;
        }
        // A view without an id gets a generated one, so repeated calls on the same view return the
        // same value.
        if (view.getId() == View.NO_ID) {
            //防止找不到view的View.NO_ID
            view.setId(View.generateViewId());
        }
        if (view.getId() != View.NO_ID) {
            return view.getId();
        } else {
            return view.hashCode();
        }
    }

    public static void hideSoftInput(View view) {
        // Any failure, including a null view, is swallowed, so callers need no guard.
        try {
            InputMethodManager imm = (InputMethodManager) view.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
        } catch (Throwable t) {
            // ignore
        }
    }

    public static boolean isActivityGone(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
