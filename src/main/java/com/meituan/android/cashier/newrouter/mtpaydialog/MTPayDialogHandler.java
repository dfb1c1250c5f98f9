/*
 * Shows the pre-payment pop-up described by popWindow and reports what happened as a Result. The
 * caller sets popWindow and cashier and then calls showPopWindow, which switches on the pop-up
 * type. Type 1 builds a blocking PayDialog here, type 2 shows a PayLaterGuideDialogFragment, and
 * types 3 to 6 are not shown but handed back in the Result for the caller to display. User choices
 * in the dialog and the fragment flow back through the shared MTPayDialogResultHandler.
 */
package com.meituan.android.cashier.newrouter.mtpaydialog;

import android.app.Dialog;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.common.CashierStaticsUtils;
import com.meituan.android.cashier.dialogfragment.PayLaterGuideDialogFragment;
import com.meituan.android.cashier.model.bean.Cashier;
import com.meituan.android.cashier.model.bean.CashierPopWindowBean;
import com.meituan.android.cashier.model.bean.PayLaterPopDetailInfoBean;
import com.meituan.android.cashier.model.bean.PopDetailInfo;
import com.meituan.android.cashier.newrouter.CashierBusinessHandler;
import com.meituan.android.cashier.newrouter.NewCashierParams;
import com.meituan.android.cashier.util.CashierSLAMonitor;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.android.paybase.utils.ActivityStatusChecker;
import com.meituan.android.paybase.utils.StatisticsUtils;
import com.meituan.android.paybase.utils.UriUtils;

import java.io.Serializable;

public class MTPayDialogHandler extends CashierBusinessHandler {

    /**
     * Must be assigned before showPopWindow; if it is null, the result is a failure with type 0.
     */
    public CashierPopWindowBean popWindow;
    /**
     * Passed unchanged into the type 2 fragment.
     */
    public Cashier cashier;
    public final MTPayDialogResultHandler resultHandler;
    /**
     * Remembers whether this handler has already shown the type 1 dialog.
     */
    public boolean popShown;

    public MTPayDialogHandler(FragmentActivity activity, NewCashierParams params, MTPayDialogResultHandler resultHandler) {
        super(activity, params);
        this.resultHandler = resultHandler;
    }

    @NonNull
    public final Result showPopWindow() {
        FragmentActivity activity = getActivity();
        if (!ActivityStatusChecker.isValid(activity) || popWindow == null) {
            // Type 0 is reported here and also for unrecognized pop-up types.
            return new Result(false, 0);
        }
        switch (popWindow.getType()) {
            case 1:
                PopDetailInfo popDetailInfo = popWindow.getPopDetailInfo();
                // Invalid details keep type 1 in the result, so the caller knows which pop-up was
                // requested but not shown.
                if (!PopDetailInfo.isValid(popDetailInfo)) {
                    return new Result(false, 1);
                }

                String content = popDetailInfo.getContent();
                // Records the content and a fixed error code on the cashier activity's public
                // fields; other activity types skip this step.
                if (activity instanceof MTCashierActivity) {
                    MTCashierActivity mtCashierActivity = (MTCashierActivity) activity;
                    mtCashierActivity.errorMessage = content;
                    mtCashierActivity.errorCode = "9999999";
                }

                // Outside taps and the back key are disabled, so the dialog closes only through
                // one of its two buttons.
                new PayDialog.Builder(activity)
                        .setContent(content)
                        .setCanceledOnTouchOutside(false)  // 不允许点击外部关闭对话框
                        .setCancelable(false)
                        .setPositiveButton(popDetailInfo.getPositiveButtonText(), new BasePayDialog.OnClickDialogButton() {
                            @Override
                            public void onClickButton(Dialog v) {
                                CashierStaticsUtils.logModelEvent("c_pay_jjckzxmj", "b_pay_v5l55ue3_mc",
                                        "解止付申诉弹窗-终止支付", null, StatisticsUtils.EventType.CLICK, params.getCashierUniqueId());
                                // Both buttons cancel the dialog and call onBlockWindowFinished;
                                // the negative one then also opens the redirect URL.
                                v.cancel();
                                resultHandler.onBlockWindowFinished();
                            }
                        })
                        .setNegativeButton(popDetailInfo.getNegativeButtonText(), new BasePayDialog.OnClickDialogButton() {
                            @Override
                            public void onClickButton(Dialog v) {
                                CashierStaticsUtils.logModelEvent("c_pay_jjckzxmj", "b_pay_2royud7a_mc",
                                        "解止付申诉弹窗-申请解除限制", null, StatisticsUtils.EventType.CLICK, params.getCashierUniqueId());
                                v.cancel();
                                resultHandler.onBlockWindowFinished();
                                UriUtils.openUri(getActivity(), popDetailInfo.getRedirectUrl(), false);
                            }
                        })
                        .create().show();
                // The SLA success report is sent only on the first show, while the trace below is
                // recorded on every show.
                if (!popShown) {
                    popShown = true;
                    CashierSLAMonitor.reportResult(params.getCashierUniqueId(), "success", "stop_payment_guide");
                }
                CashierSLAMonitor.recordTrace(params.getCashierRouterTrace(), "风控弹窗展示成功");
                return new Result(true, 1);
            case 2:
                PayLaterPopDetailInfoBean payLaterInfo = popWindow.payLaterPopDetailInfo;
                // Without pay-later details nothing is shown, and the result is a failure with
                // type 2.
                if (payLaterInfo != null) {
                    PayLaterGuideDialogFragment fragment = PayLaterGuideDialogFragment.newInstance(params.getGuidePlanInfos(), params.getTradeNo(), params.getPayToken(), payLaterInfo, cashier, params.getDowngradeInfo());
                    // The fragment reports the user's choice directly to this handler's result
                    // handler.
                    fragment.resultHandler = resultHandler;
                    fragment.show(getActivity().getSupportFragmentManager());
                    CashierSLAMonitor.recordTrace(params.getCashierRouterTrace(), "支付签约引导展示成功");
                    return new Result(true, 2);
                }
                return new Result(false, 2);
            case 3:
            case 4:
            case 5:
            case 6:
                // These types are returned unshown with the bean attached; for example, type 4
                // yields success false, type 4, and getCashierToShow returning popWindow.
                return new Result(false, popWindow.getType()).setCashierPopWindowBean(popWindow);
            default:
                return new Result(false, 0);
        }
    }

    @Keep
    public static class Result implements Serializable {
        private final boolean success;
        private final int type;
        private CashierPopWindowBean cashierToShow;

        public Result(boolean success, int type) {
            this.success = success;
            this.type = type;
        }

        private Result setCashierPopWindowBean(CashierPopWindowBean cashierToShow) {
            this.cashierToShow = cashierToShow;
            return this;
        }

        public CashierPopWindowBean getCashierToShow() {
            return cashierToShow;
        }

        public int getType() {
            return type;
        }

        public boolean isSuccess() {
            return success;
        }
    }
}
