/*
 * Static UI helpers. They show snackbar messages anchored to an activity or a view through
 * SnackbarBuilder, and they delegate status-bar height and activity-liveness checks to the titans
 * utility classes. Each long variant passes duration 0 and each short variant passes -1 to the
 * matching showToast overload.
 */
package com.sankuai.meituan.android.knb.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;
import com.sankuai.titans.protocol.utils.AppUtils;
import com.sankuai.titans.protocol.utils.StatusBarUtils;

@SuppressWarnings("unused")
public final class UIUtil {

    public static void showLongToast(Activity activity, CharSequence msg) {
        showToast(activity, msg, 0);
    }

    public static void showShortToast(Activity activity, CharSequence msg) {
        showToast(activity, msg, -1);
    }

    /**
     * Any throwable from building or showing the snackbar is swallowed, so a failure just means no
     * message appears.
     */
    public static void showToast(Activity activity, CharSequence msg, int duration) {
        try {
            new SnackbarBuilder(activity, msg, duration).show();
        } catch (Throwable ignored) {
        }
    }

    public static void showLongToast(View contentView, CharSequence msg) {
        showToast(contentView, msg, 0);
    }

    public static void showShortToast(View contentView, CharSequence msg) {
        showToast(contentView, msg, -1);
    }

    /**
     * Same as the Activity overload, but anchored to the given view.
     */
    public static void showToast(View contentView, CharSequence msg, int duration) {
        try {
            new SnackbarBuilder(contentView, msg, duration).show();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Delegates directly; it adds no caching or fallback.
     */
    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    public static boolean isActivityLive(Activity activity) {
        return AppUtils.isActivityAlive(activity);
    }
}
