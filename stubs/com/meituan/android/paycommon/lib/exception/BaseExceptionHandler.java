// Stands in for the pay common request-error handler base (paycommon.lib.exception.BaseExceptionHandler): pay
// errors (PayException) get the error dialog, anything else the generic path; messages show as toasts.
package com.meituan.android.paycommon.lib.exception;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.android.paybase.retrofit.PayException;

public abstract class BaseExceptionHandler {
    public final Activity activity;

    public BaseExceptionHandler(Activity activity) {
        this.activity = activity;
    }

    public void handleException(Exception e) {
        if (e instanceof PayException) {
            showPayExceptionDialog((PayException) e);
        } else {
            handleNoPayException(e);
        }
    }

    public void handleNoPayException(Exception e) {
        showErrorMessage(e == null ? null : e.getMessage());
    }

    public void showPayExceptionDialog(PayException payException) {
        showErrorMessage(payException == null ? null : payException.getMessage());
    }

    public void showErrorMessage(String message) {
        if (activity != null && !activity.isFinishing() && !TextUtils.isEmpty(message)) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
