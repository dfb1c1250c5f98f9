// Stands in for the pay SDK's handling of a pay server error: shows its message and ends the page.
package com.meituan.android.pay.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.retrofit.PayException;

public final class PayExceptionUtils {
    private PayExceptionUtils() {
    }

    public static void handleException(Activity activity, Exception exception, int scene) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String message = exception != null ? exception.getMessage() : null;
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(activity, message);
        }
        if (exception instanceof PayException) {
            activity.finish();
        }
    }
}
