/*
 * Turns load failures into user feedback: a toast, a dialog, or ending or redirecting the current
 * page. handleException logs every PayException with its code, level and message, then picks the
 * feedback by level. Level-2 errors go through showErrorDialog, which in turn calls
 * finishOrStartActivity once the dialog button is pressed. If the title is empty, showErrorDialog
 * calls finishOrStartActivity at once. Any exception that is not a PayException only gets a
 * generic string-resource toast.
 */
package com.meituan.android.paycommon.lib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.android.paycommon.lib.R;

/**
 * 异常处理工具类
 */
public final class ExceptionUtils {

    /**
     * 弹dialog，点击按钮，结束当前页面并返回resultCode，或跳转到targetClass页面
     */
    public static void showErrorDialog(final Activity activity, String title,
            String buttonTitle, @Nullable final Class<?> targetClass) {
        if (activity == null) {
            return;
        }
        // With no title, no dialog is built and the page is finished or redirected right away.
        if (TextUtils.isEmpty(title)) {
            ExceptionUtils.finishOrStartActivity(activity, targetClass);
        } else {
            PayDialog.Builder builder = new PayDialog.Builder(activity);
            // The buttonTitle argument becomes the dialog message, while the button label is the
            // fixed text set below.
            builder.title = title;
            builder.message = buttonTitle;
            // The button dismisses the dialog before acting, so the dialog is not left attached to
            // a finishing activity.
            BasePayDialog.OnClickDialogButton onClickButton = new BasePayDialog.OnClickDialogButton() {
                @Override
                public void onClickButton(Dialog dialog) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ExceptionUtils.finishOrStartActivity(activity, targetClass);
                }
            };
            builder.positiveButtonText = "知道了";
            builder.positiveButtonListener = onClickButton;
            builder.build().show();
        }
    }

    public static void finishOrStartActivity(Activity activity, @Nullable Class<?> targetClass){
        if (activity == null) {
            return;
        }
        if (targetClass == null) {
            // With no target, the caller receives result code 1111 before this activity closes.
            activity.setResult(1111);
            activity.finish();
        } else {
            Intent intent = new Intent(activity,targetClass);
            // CLEAR_TOP with SINGLE_TOP makes Android bring an existing target instance to the
            // front, removing the activities above it, and hand it the intent instead of creating
            // a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("finish", true);
            activity.startActivity(intent);
        }
    }

    @MTPaySuppressFBWarnings("DB_DUPLICATE_SWITCH_CLAUSES")
    public static void handleException(Activity activity, Exception e, @Nullable Class<?> targetClass) {
        if (activity == null || e == null) {
            return;
        }
        if (e instanceof PayException) {
            PayException payException = (PayException) e;
            AnalyseUtils.MapBuilder builder = new AnalyseUtils.MapBuilder();
            builder.add("code", payException.code);
            builder.add("level", payException.level);
            builder.add("message", payException.getMessage());
            AnalyseUtils.logModelEvent("b_dfqxkh81", builder.map);
            // Example: level 2 with message "X" shows a dialog whose button ends or redirects the
            // page. Level 2 with an empty message skips the dialog and acts at once. Levels 1 and
            // unlisted levels both show a toast.
            switch (payException.level) {
                case 1:
                    ToastUtils.showErrorToast(activity, payException.getMessage(), payException.getErrorCodeText());
                    break;
                case 2:
                    showErrorDialog(activity, e.getMessage(), payException.getErrorCodeText(), targetClass);
                    break;
                case 3:
                    // Level 3 shows a dialog with no button listener set here, so nothing finishes
                    // or navigates afterwards.
                    PayDialog.Builder payDialogBuilder = new PayDialog.Builder(activity);
                    payDialogBuilder.title = e.getMessage();
                    payDialogBuilder.message = payException.getErrorCodeText();
                    payDialogBuilder.build().show();
                    break;
                default:
                    ToastUtils.showErrorToast(activity, payException.getMessage(), payException.getErrorCodeText());
            }
        } else {
            ToastUtils.showToast(activity, activity.getString(R.string.paycommon__error_msg_load_later));
        }
    }

    /**
     * 判断是否是Level为5的PayException
     */
    public static boolean isPayExceptionLevel5(Exception e) {
        // A null argument gives false, because instanceof is false for null.
        return e instanceof PayException && ((PayException) e).level == 5;
    }

    /**
     * A button listener whose only job is to dismiss its dialog.
     */
    static final class DismissDialogButton implements BasePayDialog.OnClickDialogButton {

        @Override
        public void onClickButton(Dialog dialog) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
