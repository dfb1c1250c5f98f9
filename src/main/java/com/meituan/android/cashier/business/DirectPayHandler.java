/*
 * Turns a PayException from the quick-pay or Meituan-pay flow into feedback on the activity held
 * by the base class. If that activity is no longer valid, it returns without doing anything.
 * Otherwise the exception code picks the path: one code shows a toast, another shows a dialog
 * whose dismiss button reports back through DirectPayResultHandler, and every other code goes to
 * ExceptionUtils. Load errors show a toast with a cashier-specific string instead of the base
 * class message.
 */
package com.meituan.android.cashier.business;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.ActivityStatusChecker;
import com.meituan.android.paycommon.lib.utils.ExceptionUtils;
import com.meituan.android.payrouter.utils.ProxyUtils;

/**
 * 快捷支付与美团支付错误处理.
 */
public class DirectPayHandler extends PayExceptionHandler {

    /**
     * Receives the already-paid callback; ProxyUtils.proxyOrTarget wraps it when the dialog button
     * is pressed, not at construction.
     */
    public final DirectPayResultHandler resultHandler;
    public final OverLoadHandler overLoadHandler;

    public DirectPayHandler(final Activity activity,
                            final OverLoadHandler overLoadHandler,
                            final DirectPayResultHandler resultHandler) {
        super(activity);
        this.overLoadHandler = overLoadHandler;
        this.resultHandler = resultHandler;
    }

    @Override
    public final void handleException(final @NonNull PayException exception) {
        Activity activity = getActivity();
        if (!ActivityStatusChecker.isValid(activity)) {
            return;
        }
        int code = exception.code;
        String errMsg = exception.getMessage();
        if (code == 118021) {
            // 稍后再试
            showToast(getString(R.string.cashier_common__error_msg_pay_later));
        } else if (code == 117003) {
            // 订单已支付
            BasePayDialog.Builder builder = new PayDialog.Builder(activity);
            builder.content = errMsg;
            builder.linkText = exception.getLinkText();
            builder.negativeText = "\u77e5\u9053\u4e86";
            builder.negativeListener = dialog ->
                    ProxyUtils.proxyOrTarget(
                            DirectPayResultHandler.class,
                            resultHandler
                    ).onAlreadyPayed();
            builder.create().show();
        } else {
            // Unlike GoHelloPayHandler, other codes skip the level-based switch in
            // PayExceptionHandler and go to ExceptionUtils with MTCashierActivity as the target
            // class.
            ExceptionUtils.handleException(activity, exception, MTCashierActivity.class);
        }
    }

    @Override
    public final void showLoadError() {
        ToastUtils.showToast(getActivity(), R.string.cashier__error_msg_pay_later);
    }
}
