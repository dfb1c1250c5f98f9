/*
 * Handles the outcome of a direct-pay request. A successful result hands its pay channel to the
 * payment mediator, which starts the third-party payment. A failure is reported to analytics and
 * then shown as a dialog or toast, or passed to generic exception handling, depending on its error
 * code. Both entry points use the activity, listeners and pay id given to the constructor.
 * onGotPayResult also replaces the shared countDownTimer field, and it only reports results that
 * arrive while the activity is finishing or destroyed.
 */
package com.meituan.android.cashier.payresult;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.base.utils.UpsePayAndUnionflashPayAnalyeUtils;
import com.meituan.android.cashier.common.CashierListener;
import com.meituan.android.cashier.common.CashierStaticsUtils;
import com.meituan.android.cashier.model.bean.OverLoadInfo;
import com.meituan.android.cashier.model.bean.PayResult;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.moduleinterface.payment.PayActionListener;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.CashierScreenSnapShotUtil;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.paycommon.lib.utils.ExceptionUtils;
import com.meituan.android.paymentchannel.PayerMediator;

public class DirectPayResultHandler {
    public ThirdPayResultHandlerListener listener;
    public PayActionListener payActionListener;
    public PayBaseActivity activity;
    public CashierListener cashierListener;
    /**
     * Only the latest timer is kept; onGotPayResult cancels the previous one before assigning a
     * new one.
     */
    public CountDownTimer countDownTimer;

    /**
     * Passed unchanged to the mediator's startPay call for every successful result.
     */
    public String payId;

    public DirectPayResultHandler(ThirdPayResultHandlerListener listener, PayActionListener payActionListener, PayBaseActivity activity, CashierListener cashierListener, String payId) {
        this.listener = listener;
        this.payActionListener = payActionListener;
        this.activity = activity;
        this.cashierListener = cashierListener;
        this.payId = payId;
    }

    public interface ThirdPayResultHandlerListener {
        void processSuspendPaying(OverLoadInfo overloadRst);
    }

    /**
     * The tag is only used in the analytics sent on the early-exit path; a non-null o must be a
     * PayResult, or the cast below throws ClassCastException.
     */
    public final void onGotPayResult(int tag, Object o) {
        // Either a null result or a finishing or destroyed activity stops processing after one
        // report, and the scene value tells them apart; when both hold, the null scene is
        // reported.
        if (o == null || activity.isFinishing() || activity.destroyed) {
            if (o == null) {
                AnalyseUtils.MapBuilder builder = new AnalyseUtils.MapBuilder();
                builder.add("scene", "o == null");
                builder.add("tag", "" + tag);
                AnalyseUtils.reportModelView("b_pay_pfjic30w_mv", builder.map);
            } else {
                AnalyseUtils.MapBuilder builder = new AnalyseUtils.MapBuilder();
                builder.add("scene", "isDestroyed");
                builder.add("tag", "" + tag);
                AnalyseUtils.reportModelView("b_pay_pfjic30w_mv", builder.map);
            }
            return;
        }
        PayResult payResult = (PayResult) o;
        CashierStaticsUtils.logModelView("b_5jx1qb72", null, activity == null ? "" : activity.getPageCid());

        // Cancelling first keeps an earlier timer from also finishing and logging again when
        // results arrive repeatedly.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // With a zero duration the timer finishes as soon as it starts, so the overtime command is
        // logged with status 200 on every handled result and onTick does nothing.
        countDownTimer = new CountDownTimer(0, 1000) {

            @Override
            public void onTick(long arg0) {
            }

            @Override
            public void onFinish() {
                CatUtils.logCommand("paybiz_promotionalert_overtime", 200);
            }
        }.start();
        CatUtils.logCommand("paybiz_response_directpay", 200);
        String payChannelTag = payResult.getPayChannel();
        // The payment continues in the channel named by the result, and its outcome goes to
        // payActionListener rather than back to this class.
        PayerMediator.getInstance().startPay(activity, payChannelTag, null, payId, payActionListener);
        if (TextUtils.equals(payChannelTag, "upsepay")) {
            // Extra status recording for this channel happens only while the shared recordEnabled
            // flag is on.
            if (UpsePayAndUnionflashPayAnalyeUtils.recordEnabled) {
                UpsePayAndUnionflashPayAnalyeUtils.recordStatus("recordUpsepayStatusWhenPay");
            }
        }
    }

    /**
     * For exceptions that are not PayException, code and level stay 0, so both the analytics event
     * and the Cat command report 0.
     */
    public final void onGotPayException(Exception exception) {
        int code = 0;
        int level = 0;
        if (exception instanceof PayException) {
            PayException payException = (PayException) exception;
            code = payException.code;
            level = payException.level;
            // This code is reported twice: once here as a model view and once through the toast
            // path in the switch below.
            if (code == 118021) {
                AnalyseUtils.reportModelView("b_pay_vqzyehjz_mv", null);
            }
        }
        AnalyseUtils.MapBuilder mapBuilder = new AnalyseUtils.MapBuilder();
        mapBuilder.add("code", "" + code);
        mapBuilder.add("message", exception.getMessage());
        mapBuilder.add("level", "" + level);
        CashierStaticsUtils.logModelEvent("b_21iwgx7m", mapBuilder.map, activity != null ? activity.getPageCid() : "");
        // The Cat command uses the error code as its status, where a successful result logs 200;
        // for example, code 118021 is logged as 118021.
        CatUtils.logCommand("paybiz_response_directpay", code);
        if (exception instanceof PayException) {
            PayException payException = (PayException) exception;
            int errorCode = payException.code;
            int errId;
            LoganUtils.log("DirectPayResultHandler_dealPayException", payException.getMessage() + errorCode, null);
            switch (errorCode) {
                // This code gets a dialog instead of an error toast. Tapping its button captures
                // and writes a screenshot, then calls onCashierPaySuccess whether or not the
                // capture succeeded.
                case 117003:
                    PayDialog.Builder builder = new PayDialog.Builder(activity);
                    builder.message = payException.getMessage();
                    builder.subMessage = payException.getSubMessage();
                    builder.buttonText = "知道了";
                    builder.buttonListener = new BasePayDialog.OnClickDialogButton() {
                        @Override
                        public void onClickButton(Dialog dialog) {
                            CashierScreenSnapShotUtil.captureAndWrite(activity, new CashierScreenSnapShotUtil.CaptureWriteInterface() {
                                @Override
                                public void onCaptureWriteResult(boolean captureSuccess) {
                                    cashierListener.onCashierPaySuccess(null);
                                }
                            });
                        }
                    };
                    builder.build().show();
                    break;
                // Shows the same pay-later message as the branch for exceptions that are not
                // PayException.
                case 118021:
                    errId = R.string.cashier__error_msg_pay_later;
                    ToastUtils.showToast(activity, errId);
                    break;
                default:
                    // Every other code goes to the shared exception handler, with
                    // MTCashierActivity passed as its activity class.
                    ExceptionUtils.handleException(activity, payException, MTCashierActivity.class);
                    break;
            }
        } else {
            // The resolved message text, not just its resource id, is also written to the Logan
            // log.
            int errId = R.string.cashier__error_msg_pay_later;
            ToastUtils.showToast(activity, errId);
            LoganUtils.log("DirectPayResultHandler_onGotPayException", activity.getString(errId), null);
        }
    }
}
