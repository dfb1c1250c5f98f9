/*
 * Base handler that shows a PayException to the user according to its level, using an activity
 * held by weak reference. Subclasses override handleException to catch specific codes and pass the
 * rest back to this switch; they can also replace showLoadError. Strings come from the MTPayConfig
 * context rather than the activity, while toasts and dialogs use the activity from getActivity.
 */
package com.meituan.android.cashier.business;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.common.R;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.utils.ExceptionUtils;

import java.lang.ref.WeakReference;

/**
 * 支付回调异常处理.
 */
public class PayExceptionHandler {

    /**
     * Weak so the handler does not keep a finished activity alive; getActivity may then return
     * null.
     */
    public final WeakReference<Activity> activityRef;

    public PayExceptionHandler(final Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public final Activity getActivity() {
        return activityRef.get();
    }

    public void showLoadError() {
        showToast(getString(R.string.paycommon__error_msg_load_later));
    }

    public final String getString(@StringRes final int resId) {
        return MTPayConfig.getInstance().context.getString(resId);
    }

    public final void showToast(final String msg) {
        ToastUtils.showToast(getActivity(), msg);
    }

    public final void showErrorToast(final String errMsg, final String linkText) {
        ToastUtils.showToastWithTip(getActivity(), errMsg, linkText);
    }

    public void handleException(final @NonNull PayException exception) {
        // Level 2 shows an error dialog tied to MTCashierActivity, and level 3 a plain PayDialog
        // with message and link. Levels 1, 4, 5 and 6, and any other value, all show the same
        // toast with tip.
        switch (exception.level) {
            case 1:
                showErrorToast(exception.getMessage(), exception.getLinkText());
                break;
            case 2:
                ExceptionUtils.showErrorDialog(getActivity(), exception.getMessage(), exception.getLinkText(),
                        MTCashierActivity.class);
                break;
            case 3:
                Activity activity = getActivity();
                // Only this branch checks for a null activity before building its dialog.
                if (activity != null) {
                    BasePayDialog.Builder builder = new PayDialog.Builder(activity);
                    builder.content = exception.getMessage();
                    builder.linkText = exception.getLinkText();
                    builder.create().show();
                }
                break;
            case 4:
                showErrorToast(exception.getMessage(), exception.getLinkText());
                break;
            case 5:
                showErrorToast(exception.getMessage(), exception.getLinkText());
                break;
            case 6:
                showErrorToast(exception.getMessage(), exception.getLinkText());
                break;
            default:
                showErrorToast(exception.getMessage(), exception.getLinkText());
                break;
        }
    }
}
