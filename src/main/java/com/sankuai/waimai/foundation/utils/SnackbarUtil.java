/*
 * Shows snackbars on an Activity's content view, built through SnackbarBuilder and shown through
 * RooToast. The two public show methods differ only in the duration argument passed to the
 * builder. showSnackbar is the general entry point: it accepts any Context, shows nothing unless
 * that Context is an Activity, and can optionally record the request on a shared SnackBarHelper
 * instance before showing it.
 */
package com.sankuai.waimai.foundation.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.meituan.roodesign.widgets.toast.RooToast;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;
import com.sankuai.waimai.foundation.utils.log.L;

import java.lang.ref.WeakReference;

public class SnackbarUtil {
    public static void showShortSnackbar(@NonNull Activity activity, @NonNull String message) {
        if (activity == null) {
            return;
        }
        // The snackbar is anchored to the window's root content container, so no particular layout
        // is needed in the Activity.
        View contentLayout = activity.findViewById(android.R.id.content);
        SnackbarBuilder builder = new SnackbarBuilder(contentLayout, message, 0);
        new RooToast(builder).snackbarBuilder.show();
    }

    public static void showIndefiniteSnackbar(@NonNull Activity activity, @NonNull String message) {
        if (activity == null) {
            return;
        }
        View contentLayout = activity.findViewById(android.R.id.content);
        SnackbarBuilder builder = new SnackbarBuilder(contentLayout, message, -1);
        new RooToast(builder).snackbarBuilder.show();
    }

    public static void showSnackbar(Context context, String txt, boolean needQuickClickDetection) {
        if (context == null) return;
        // A non-Activity Context, such as the application context, returns here, so nothing is
        // shown.
        if (!(context instanceof Activity)) {
            SerialExecutor logExecutor = L.executor;
            return;
        }
        if (needQuickClickDetection) {
            SnackBarHelper.Builder builder = new SnackBarHelper.Builder();
            builder.text = txt;
            Activity activity = (Activity) context;
            // With detection on, an empty or null text returns before the helper is touched.
            // Without detection, the text is passed straight to showIndefiniteSnackbar.
            if (TextUtils.isEmpty(txt)) {
                return;
            }
            if (!TextUtils.isEmpty(builder.text)) {
                // lazily creates the shared helper
                if (SnackBarHelper.instance == null) {
                    // The helper is created at most once, under the class lock. It is built with
                    // whichever Activity first reaches this point.
                    synchronized (SnackBarHelper.class) {
                        if (SnackBarHelper.instance == null) {
                            SnackBarHelper.instance = new SnackBarHelper(activity);
                        }
                    }
                }
                SnackBarHelper instance = SnackBarHelper.instance;
                long currentTimeMillis = System.currentTimeMillis();
                // Each call replaces the helper's pending builder. That builder holds the Activity
                // only weakly, along with the time of this call in milliseconds.
                instance.pendingBuilder = builder;
                builder.activityRef = new WeakReference<>(activity);
                builder.timestamp = currentTimeMillis;
                showIndefiniteSnackbar(activity, builder.text);
            }
        } else {
            showIndefiniteSnackbar((Activity) context, txt);
        }
    }
}
