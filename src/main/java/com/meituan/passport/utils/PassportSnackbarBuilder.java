/*
 * Creates SnackbarBuilder instances with white text from a string resource, a plain text, or a
 * view. showSnackbar chooses the fragment's view over the activity and shows the result.
 */
package com.meituan.passport.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.RestrictTo;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

/**
 * 负责Passport模块snackBar的展示
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class PassportSnackbarBuilder {
    public static SnackbarBuilder createSnackbarFromResId(Activity activity, @StringRes int resId) {
        String text = activity.getString(resId);
        SnackbarBuilder builder = new SnackbarBuilder(activity, text, 0);
        builder.setTextColor2(Utils.getColor(activity, android.R.color.white));
        return builder;
    }

    public static SnackbarBuilder createSnackbarFromText(Activity activity, String text) {
        SnackbarBuilder builder = new SnackbarBuilder(activity, text, 0);
        builder.setTextColor2(Utils.getColor(activity, android.R.color.white));
        return builder;
    }

    /**
     * Returns null when the view is null or has no context, so callers must check before calling
     * show.
     */
    public static SnackbarBuilder createSnackbarForView(View view, String text) {
        Context context = null;
        if (view != null) {
            context = view.getContext();
        }
        if (context == null) {
            return null;
        } else {
            SnackbarBuilder snackBuilder = new SnackbarBuilder(view, text, 0);
            snackBuilder.setTextColor2(Utils.getColor(context, android.R.color.white));
            return snackBuilder;
        }
    }

    public static void showSnackbar(Fragment fragment, Activity activity, String errorMsg) {
        SnackbarBuilder builder = null;
        // If the fragment is present but has no view, nothing is shown; the activity is not used
        // as a fallback.
        if (fragment != null) { // 优先使用HostedView来显示Snackbar
            builder = PassportSnackbarBuilder.createSnackbarForView(fragment.getView(), errorMsg);
        } else if (activity != null) {
            builder = PassportSnackbarBuilder.createSnackbarFromText(activity, errorMsg);
        }
        if (builder != null) {
            builder.show();
        }
    }
}
