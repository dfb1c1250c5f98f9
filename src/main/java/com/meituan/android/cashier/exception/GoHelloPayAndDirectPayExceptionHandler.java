/*
 * Handles payment failures for the cashier screen. Every exception first goes to the subclass's
 * trackPayFailure hook. A PayException is then routed by its code: one code shows a one-button
 * dialog, another shows a fixed error string, and all others go to the base handler. Any other
 * exception goes straight to the base handler. The three handling methods are final, so a subclass
 * can only change how failures are tracked.
 */
package com.meituan.android.cashier.exception;

import android.app.Dialog;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.exception.BaseExceptionHandler;
import com.meituan.android.paycommon.lib.utils.ExceptionUtils;

/**
 * 获取 pay 的返回，对于异常的处理
 */
public abstract class GoHelloPayAndDirectPayExceptionHandler extends BaseExceptionHandler {
    /**
     * Kept as the concrete activity type so the dialog callback can call handlePayResult;
     * subclasses also read its cashier field.
     */
    public MTCashierActivity cashierActivity;

    public GoHelloPayAndDirectPayExceptionHandler(MTCashierActivity activity) {
        super(activity);
        cashierActivity = activity;
    }

    @Override
    public final void handleException(Exception e) {
        // Tracking runs before any branching, so each exception passed here is reported by the
        // subclass hook, whatever its type.
        trackPayFailure(e);

        if (e instanceof PayException) {
            final PayException throwable = (PayException) e;
            int errorCode = throwable.code;
            String message = throwable.getMessage();
            // The log detail is the message followed directly by the code, for example message "x"
            // with code 117003 gives "x117003".
            LoganUtils.reportCommonException(
                    "GoHelloPayAndDirectPayExceptionHandler_dealPayException", message + errorCode,
                    null);
            switch (errorCode) {
                // For this code the base handling is skipped; the dialog shows the server message
                // and link text, and its button reports result 1 to the activity.
                case 117003:
                    PayDialog.Builder builder = new PayDialog.Builder(cashierActivity);
                    builder.content = message;
                    builder.linkText = throwable.getLinkText();
                    BasePayDialog.OnClickDialogButton positiveListener = new BasePayDialog.OnClickDialogButton() {
                        @Override
                        public void onClickButton(Dialog dialog) {
                            cashierActivity.handlePayResult(1);
                        }
                    };
                    builder.positiveText = "知道了";
                    builder.positiveListener = positiveListener;
                    builder.create().show();
                    break;
                // Shows the same string resource that handleNoPayException uses.
                case 118021:
                    showErrorMessage(MTPayConfig.getInstance().context
                            .getString(R.string.cashier__error_msg_pay_later));
                    break;
                default:
                    // Every other code goes to the base handler with the already cast exception.
                    super.handleException(throwable);
                    break;
            }
        } else {
            super.handleException(e);
        }
    }

    @Override
    public final void handleNoPayException(Exception e) {
        // The text shown does not depend on e; e only supplies the logged message.
        showErrorMessage(MTPayConfig.getInstance().context
                .getString(R.string.cashier__error_msg_pay_later));
        LoganUtils.reportCommonException(
                "GoHelloPayAndDirectPayExceptionHandler_handleNoPayException", e.getMessage(), null);
    }

    @Override
    public final void showPayExceptionDialog(PayException payException) {
        // Hands the message, link text and MTCashierActivity.class to the shared error-dialog
        // helper.
        ExceptionUtils.showErrorDialog(activity, payException.getMessage(), payException.getLinkText(),
                MTCashierActivity.class);
    }

    /**
     * hello 付和直连付这里有点点不一样，其他都一样
     */
    public abstract void trackPayFailure(Exception e);
}
