// Stands in for the pay SDK's toast helper: shows Android toasts.
package com.meituan.android.paybase.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

public final class ToastUtils {
    public enum ToastType {
        TOAST_TYPE_COMMON,
        TOAST_TYPE_SUCCESS,
        TOAST_TYPE_EXCEPTION
    }

    private ToastUtils() {
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    public static void showToast(Context context, String msg) {
        showToast(context, msg, false);
    }

    public static void showToast(Context context, String msg, boolean longTime) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context, msg, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg, String tip, ToastType type, boolean longTime, int duration) {
        showToast(context, TextUtils.isEmpty(tip) ? msg : msg + " " + tip, longTime);
    }

    public static void show(Context context, String msg) {
        showToast(context, msg, false);
    }

    public static void showErrorToast(Context context, String msg, String errorCode) {
        showToast(context, TextUtils.isEmpty(errorCode) ? msg : msg + "(" + errorCode + ")", false);
    }

    public static void showToastWithTip(Context context, String msg, String tip) {
        showToast(context, msg, tip, ToastType.TOAST_TYPE_COMMON, false, 0);
    }

    public static CharSequence getHighlightText(String message, String title, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(title)) {
            builder.append(title);
            builder.setSpan(new ForegroundColorSpan(color), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(' ');
        }
        if (message != null) {
            builder.append(message);
        }
        return builder;
    }
}
