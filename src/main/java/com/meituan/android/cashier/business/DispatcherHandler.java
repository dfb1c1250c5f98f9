/*
 * Handles failures of the standard cashier's dispatcher request. A PayException records its code
 * and message on an MTCashierActivity and reports an SLA start result. It then shows either an
 * already-paid dialog that calls onAlreadyPayed or a generic error dialog. Any other exception
 * marks the activity as failed and asks DispatcherResultHandler for one retry; a later one reports
 * a network error and shows a load-later dialog. The hasRetried flag decides between these two
 * cases.
 */
package com.meituan.android.cashier.business;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.newrouter.CashierBusinessHandler;
import com.meituan.android.cashier.newrouter.NewCashierParams;
import com.meituan.android.cashier.util.CashierSLAMonitor;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.ActivityStatusChecker;
import com.meituan.android.paycommon.lib.utils.ExceptionUtils;

import java.lang.ref.WeakReference;

/**
 * 收银台调度请求处理.
 */
public class DispatcherHandler extends CashierBusinessHandler {

    public final DispatcherResultHandler resultHandler;
    /**
     * Set to true before the retry is requested; while it is true, another non-PayException shows
     * an error dialog instead of retrying.
     */
    public boolean hasRetried; // 是否已经重试过
    /**
     * Weak reference so this handler does not keep a destroyed activity alive; each branch reads
     * it again and returns if the activity is no longer valid.
     */
    public final WeakReference<Activity> activityRef2;

    public DispatcherHandler(final FragmentActivity activity,
                             final NewCashierParams params,
                             final DispatcherResultHandler resultHandler) {
        super(activity, params);
        this.activityRef2 = new WeakReference<>(activity);
        this.resultHandler = resultHandler;
    }

    /**
     * catch 捕获到异常.
     */
    public final void handleException(final Exception exception) {
        Activity activity = activityRef2.get();
        if (!ActivityStatusChecker.isValid(activity)) {
            // 收银台已被销毁
            return;
        }
        if (exception instanceof PayException) {
            // 捕获到 PayException 异常
            PayException e = (PayException) exception;
            Activity currentActivity = activityRef2.get();
            if (!ActivityStatusChecker.isValid(currentActivity)) {
                // 收银台已被销毁
                return;
            }
            int code = e.code;
            String errMsg = e.getMessage();
            // Error details are recorded only when the activity is an MTCashierActivity; the int
            // code is stored as text, so 117003 becomes "117003".
            if (currentActivity instanceof MTCashierActivity) {
                ((MTCashierActivity) currentActivity).errorCode = code + "";
                ((MTCashierActivity) currentActivity).errorMessage = errMsg;
            }
            if (code == 117003) {
                // 收银台内弹窗
                CashierSLAMonitor.reportStartSuccess(params.getCashierUniqueId(), "alreadyPayed", "standard_cashier");
                CashierSLAMonitor.reportOnce(params.getCashierRouterTrace(), "standard-cashier already payed");

                BasePayDialog.Builder builder = new PayDialog.Builder(currentActivity);
                builder.content = errMsg;
                builder.linkText = e.getLinkText();
                builder.negativeText = "\u77e5\u9053\u4e86";
                builder.negativeListener = dialog ->
                        resultHandler.onAlreadyPayed();
                builder.create().show();
            } else {
                // Any other PayException code is reported as failed and sets payResult to fail
                // before the error dialog, which takes its text and link from the exception.
                CashierSLAMonitor.reportStartSuccess(params.getCashierUniqueId(), "failed", "standard_cashier");
                CashierSLAMonitor.reportOnce(params.getCashierRouterTrace(), "standard-cashier error");
                if (currentActivity instanceof MTCashierActivity) {
                    ((MTCashierActivity) currentActivity).payResult = "fail";
                }
                ExceptionUtils.showErrorDialog(currentActivity, errMsg, e.getLinkText(), MTCashierActivity.class);
            }
        } else {
            // 未捕获到 PayException 异常.
            if (activity instanceof MTCashierActivity) {
                ((MTCashierActivity) activity).payResult = "fail";
                ((MTCashierActivity) activity).errorCode = "9999999";
                ((MTCashierActivity) activity).errorMessage = "unknown exception in the /cashier/dispatcher";
            }
            // 重试调度请求.
            if (!hasRetried) {
                // The flag is set before the callback, so a failure of the retried request reaches
                // the else branch and does not retry again.
                hasRetried = true;
                resultHandler.onNeedRetryRequest();
            } else {
                Activity currentActivity = activityRef2.get();
                if (!ActivityStatusChecker.isValid(currentActivity)) {
                    // 收银台已被销毁
                    return;
                } // 提示再试一次
                CashierSLAMonitor.reportStartSuccess(params.getCashierUniqueId(), "net_gardanex", "standard_cashier");
                CashierSLAMonitor.reportOnce(params.getCashierRouterTrace(), "standard-cashier net error");
                // After the single retry, the dialog shows a fixed load-later string with an empty
                // link text instead of an exception message.
                ExceptionUtils.showErrorDialog(
                        currentActivity,
                        currentActivity.getString(R.string.paycommon__error_msg_load_later),
                        "",
                        MTCashierActivity.class);
            }
        }
    }
}
