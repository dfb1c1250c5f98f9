/*
 * Decides what happens after a third-party payment app returns a result for the current trade, and
 * relays the outcome to a ThirdPayResultHandler. handlePayResult maps a pay type and result code
 * to one of four paths: report success after a screen capture, cancel, fail, or an order-status
 * query sent through queryOrderStatus. That query reports back to this same object, whose request
 * callbacks show and dismiss a progress dialog. On success they toast any stored failure message
 * and may show an interrupt dialog once. State shared across these calls: failMessage,
 * jumpedToThirdPay, interruptDialogShown, plus cashier and popWindowBean, which callers must set
 * before an interrupt dialog can appear.
 */
package com.meituan.android.cashier.business;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.meituan.android.cashier.fragment.MTCashierRevisionFragment;
import com.meituan.android.cashier.model.bean.Cashier;
import com.meituan.android.cashier.model.bean.CashierPayment;
import com.meituan.android.cashier.model.bean.CashierPopWindowBean;
import com.meituan.android.cashier.model.bean.OrderResult;
import com.meituan.android.cashier.newrouter.CashierBusinessHandler;
import com.meituan.android.cashier.newrouter.NewCashierParams;
import com.meituan.android.cashier.retrofit.CashierRequestService;
import com.meituan.android.paybase.dialog.ProgressController;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.moduleinterface.payment.PayActionListener;
import com.meituan.android.paybase.moduleinterface.payment.PayFailInfo;
import com.meituan.android.paybase.moduleinterface.payment.PrePayerExecute;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.utils.ActivityStatusChecker;
import com.meituan.android.paybase.utils.CashierScreenSnapShotUtil;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.JsonString;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.android.payrouter.remake.router.manager.RouterManager;

public class ThirdPayHandler extends CashierBusinessHandler implements IRequestCallback, PayActionListener {

    /**
     * Read only by tryInterruptDialog; while null or without payments, no interrupt dialog is
     * shown.
     */
    public Cashier cashier;
    /**
     * Must be non-null with popup scene "interruptPay" for tryInterruptDialog to go on.
     */
    public CashierPopWindowBean popWindowBean;
    /**
     * Set true by the pre-jump event just before the pay SDK opens, and reset at the start of
     * every handlePayResult call.
     */
    public boolean jumpedToThirdPay;
    /**
     * Filled on a result-0 failure and toasted when a later order query succeeds; nothing shown
     * here clears it.
     */
    public String failMessage;
    /**
     * Once true, tryInterruptDialog returns at once, so the dialog is offered at most once per
     * handler.
     */
    public boolean interruptDialogShown;
    public ThirdPayResultHandler resultHandler;

    public ThirdPayHandler(FragmentActivity activity,
                           NewCashierParams params,
                           ThirdPayResultHandler resultHandler) {
        super(activity, params);
        this.resultHandler = resultHandler;
        // Observes pre-jump events on the event center tied to this cashier's router trace, so
        // only this trace's payments set the flag.
        RouterManager.findHelper(params.getCashierRouterTrace())
                .payEventCenter
                .observable(PrePayerExecute.class)
                .subscribeUniquely(new PrePayerExecute() {
                    @Override
                    public void preJumpIntoThirdPaySDK() {
                        jumpedToThirdPay = true;
                    }
                });
    }

    @Override
    public final void onRequestFinal(int i) {
        // Closes the progress dialog opened in onRequestStart when the order query finishes.
        ProgressController.of(getActivity()).dismiss();
    }

    @Override
    public final void onRequestStart(int i) {
        ProgressController progressController = ProgressController.of(getActivity());
        progressController.prepare();
        progressController.show();
    }

    @Override
    public final void onRequestSucc(int i, Object obj) {
        // Ignores empty results and results that arrive after the activity is no longer valid.
        if (obj == null || !ActivityStatusChecker.isValid(getActivity())) {
            return;
        }
        OrderResult result = (OrderResult) obj;
        // A message kept from an earlier result-0 failure is shown here, after the server
        // answered.
        if (!TextUtils.isEmpty(failMessage)) {
            ToastUtils.showToast(getActivity(), failMessage, true);
        }

        tryInterruptDialog(getActivity(), resultHandler);
    }

    /**
     * Shows the interrupt dialog only when all guards pass: the activity is valid, a callback
     * exists, the popup scene is "interruptPay", cashier has payments and the callback names a
     * current pay type. It then needs a payment of that type that is selected, with popup detail
     * present and canShowPopWindow allowing it.
     */
    private void tryInterruptDialog(FragmentActivity activity, ThirdPayResultHandler callback) {
        // avoid multiple call
        if (interruptDialogShown
                || !ActivityStatusChecker.isValid(activity)
                || callback == null) {
            return;
        }
        if (!(popWindowBean != null && TextUtils.equals("interruptPay", popWindowBean.getPopupScene()))) {
            return;
        }
        if (cashier == null || CollectionUtils.isEmpty(cashier.getPayments())) {
            return;
        }
        String selectedPayTypeName = callback.currentPayType();
        if (TextUtils.isEmpty(selectedPayTypeName)) {
            return;
        }

        for (CashierPayment payment : cashier.getPayments()) {
            if (payment == null || !TextUtils.equals(payment.getPayType(), selectedPayTypeName)) {
                continue;
            }
            if (payment.isSelected() && popWindowBean.getDetail() != null) {
                if (MTCashierRevisionFragment.canShowPopWindow(popWindowBean, "interruptPay")) {
                    // The callback's return value decides whether the dialog counts as shown;
                    // false allows a later attempt.
                    interruptDialogShown = callback.onInterruptDialog();
                }
            }
        }
    }

    @Override
    public final void onRequestException(int i, Exception exception) {

    }

    @Override
    public final void onGotPayResult(String payType, int result, PayFailInfo failInfo) {
        handlePayResult(payType, result, failInfo);
    }

    @Override
    public final void onPayPreExecute(String s) {

    }

    /**
     * Returns false only for an empty pay type and true otherwise, even for a result code outside
     * 1, -1 and 0, which triggers nothing. Example: ("wxpay", -1, null) queries the order and
     * returns true.
     */
    public final boolean handlePayResult(String payType, int result, PayFailInfo failInfo) {
        jumpedToThirdPay = false;
        if (TextUtils.isEmpty(payType)) {
            return false;
        }
        if (result == 1) {
            // This pay type's success is confirmed by an order query instead of the screenshot
            // path.
            if (TextUtils.equals(payType, "alipayhk_app")) {//特殊处理成功结果
                queryOrderStatus();
            } else {
                // Success is reported only after the capture write calls back, and its boolean is
                // ignored.
                CashierScreenSnapShotUtil.captureScreenShot(getActivity(), new CashierScreenSnapShotUtil.CaptureWriteInterface() {
                    @Override
                    public void onCaptureWriteResult(boolean b) {
                        resultHandler.onThirdPaySuccess();
                    }
                });
            }
        } else if (result == -1) {
            //特殊处理
            if (TextUtils.equals(payType, "alipaysimple")
                    || TextUtils.equals(payType, "unionflashpay")
                    || TextUtils.equals(payType, "upsepay")
                    || TextUtils.equals(payType, "alipaywap")//特殊处理支付宝wap
                    || TextUtils.equals(payType, "wxpay")
                    || TextUtils.equals(payType, "alipayhk_app")//特殊处理支付宝港澳
                    || TextUtils.equals(payType, "upmppay")) {//特殊处理银联app支付
                // For these seven pay types a cancel is checked with the server instead of being
                // taken at face value.
                queryOrderStatus();
            } else {
                // Any other pay type is cancelled directly without a query.
                resultHandler.onThirdPayNeedCancel();
            }
        } else if (result == 0) {
            // failInfo must be non-null on this path; the message is stored before branching, so a
            // later successful query can still toast it.
            failMessage = failInfo.msg;
            if (TextUtils.equals(payType, "alipaysimple")) {
                queryOrderStatus();
            } else if (TextUtils.equals(payType, "wxpay")) {
                queryOrderStatus();
            } else if (TextUtils.equals(payType, "unionflashpay")
                    || TextUtils.equals(payType, "upsepay")
                    || TextUtils.equals(payType, "alipaywap")//wap兼容处理
                    || TextUtils.equals(payType, "upmppay")//银联app支付兼容处理
                    || TextUtils.equals(payType, "alipayhk_app")) {//支付宝港澳兼容处理
                // These types treat a failure as uncertain and query the order instead of
                // reporting failure.
                queryOrderStatus();//不走失败
            } else {
                // Only pay types not listed above report failure directly, with the stored
                // message.
                resultHandler.onThirdPayFail(failMessage);
            }
        }
        return true;
    }

    /**
     * Sends the order query with this handler as the request callback, so the progress and result
     * methods above receive its lifecycle. Trade number, pay token, extra data and
     * extend-transmission params come from the cashier params.
     */
    public final void queryOrderStatus() {
        CashierRequestService cashierRequestService = PayRetrofit.getInstance().create(CashierRequestService.class, this, 87);
        String tradeNo = params.getTradeNo();
        String parssword = params.getPayToken();
        String extraData = params.getExtraData();

        // The caller's extra statics go out wrapped under the key "outer_business_statics" as a
        // JSON string.
        JsonString jsonString = new JsonString();
        jsonString.put("outer_business_statics", params.getExtraStatics());
        final String externalStaticsString = jsonString.build();
        cashierRequestService.queryOrder(
                tradeNo,
                parssword,
                "1",
                extraData,
                externalStaticsString,
                params.getExtendTransmissionParams());
    }
}
