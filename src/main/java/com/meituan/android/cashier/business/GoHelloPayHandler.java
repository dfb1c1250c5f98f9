/*
 * Turns a PayException from the HelloPay flow into feedback for the user. Two codes get special
 * handling: one shows a toast, and the other shows an already-paid dialog whose dismiss button
 * calls onAlreadyPayed on the proxied GoHelloPayResultHandler. All other codes fall through to the
 * level-based handling in PayExceptionHandler.
 */
package com.meituan.android.cashier.business;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.meituan.android.cashier.common.R;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.ActivityStatusChecker;
import com.meituan.android.payrouter.utils.ProxyUtils;

public class GoHelloPayHandler extends PayExceptionHandler {

    public final GoHelloPayResultHandler resultHandler;
    public final OverLoadHandler overLoadHandler;

    public GoHelloPayHandler(final Activity activity,
                             final OverLoadHandler overLoadHandler,
                             final GoHelloPayResultHandler resultHandler) {
        super(activity);
        this.overLoadHandler = overLoadHandler;
        this.resultHandler = resultHandler;
    }

    @Override
    public final void handleException(final @NonNull PayException exception) {
        // Unlike DirectPayHandler, this checks that the activity is valid only in the dialog
        // branch; the toast and fallback paths run even when the activity is gone.
        int code = exception.code;
        String errMsg = exception.getMessage();
        if (code == 118021) {
            // 稍后再试
            showToast(getString(R.string.cashier_common__error_msg_pay_later));
        } else if (code == 117003) {
            Activity activity = getActivity();
            if (!ActivityStatusChecker.isValid(activity)) {
                return;
            }
            // 订单已支付
            BasePayDialog.Builder builder = new PayDialog.Builder(activity);
            builder.content = errMsg;
            builder.linkText = exception.getLinkText();
            builder.negativeText = "\u77e5\u9053\u4e86";
            builder.negativeListener = dialog ->
                    ProxyUtils.proxyOrTarget(
                            GoHelloPayResultHandler.class,
                            resultHandler
                    ).onAlreadyPayed();
            builder.create().show();
        } else {
            // The fallback chooses between toast and dialog by the exception's level, not its
            // code.
            super.handleException(exception);
        }
    }
}
