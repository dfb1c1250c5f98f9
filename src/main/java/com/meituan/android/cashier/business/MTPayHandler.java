/*
 * Receives payment results as a PayActionListener and turns them into MTPayResultHandler
 * callbacks. It handles only the quickbank pay method, where the numeric result status picks
 * success, cancel, failure, timeout or fatal error. On success with extra data, it parses the
 * promotion from the JSON and checks it against the monitored order, discount and final amounts.
 * The success callback then fires only after a screen capture. Every callback goes through
 * getResultHandler, which wraps resultHandler with ProxyUtils at the time of each call.
 */
package com.meituan.android.cashier.business;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.meituan.android.cashier.newrouter.CashierBusinessHandler;
import com.meituan.android.cashier.newrouter.NewCashierParams;
import com.meituan.android.pay.common.analyse.MtPaymentStaticsUtils;
import com.meituan.android.pay.utils.DiscountMonitorHelper;
import com.meituan.android.paybase.moduleinterface.payment.PayActionListener;
import com.meituan.android.paybase.moduleinterface.payment.PayFailInfo;
import com.meituan.android.paybase.utils.CashierScreenSnapShotUtil;
import com.meituan.android.paybase.utils.CatchException;
import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.paybase.utils.JsonString;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.paybase.utils.MapUtils;
import com.meituan.android.paycommon.lib.coupon.model.Promotion;
import com.meituan.android.payrouter.utils.ProxyUtils;

import java.math.BigDecimal;
import java.util.HashMap;

public class MTPayHandler extends CashierBusinessHandler implements PayActionListener {
    public final MTPayResultHandler resultHandler;

    public MTPayHandler(final FragmentActivity activity,
                        final NewCashierParams params,
                        final MTPayResultHandler resultHandler) {
        super(activity, params);
        this.resultHandler = resultHandler;
    }

    public final MTPayResultHandler getResultHandler() {
        return ProxyUtils.proxyOrTarget(MTPayResultHandler.class, resultHandler);
    }

    @Override
    public final void onPayPreExecute(String payMethod) {
    }

    @Override
    public final void onGotPayResult(final String payMethod, final int resultStatus, final PayFailInfo failInfo) {
        handlePayResult(payMethod, resultStatus, failInfo);
    }

    /**
     * Returns true whenever payMethod is quickbank, even when the status matches no branch and no
     * callback is made; for any other method it returns false and does nothing.
     */
    public final boolean handlePayResult(final String payMethod, final int resultStatus, final PayFailInfo failInfo) {
        // 支付方式：快捷支付
        if (TextUtils.equals("quickbank", payMethod)) {
            if (resultStatus == 1) {
                // Without failInfo there is no extra JSON to read, so success is reported at once
                // with no promotion and no screen capture.
                if (failInfo == null) {
                    getResultHandler().onMTPaySuccess(null);
                    return true;
                }

                // 支付成功，如果有优惠信息则取出
                Promotion promotion = (Promotion) CatchException.tryRun(() ->
                        GsonProvider.getGson().fromJson(
                                new JsonString(failInfo.extra).getValue("pay_promotion"),
                                Promotion.class)
                ).result;

                // 校验订单金额减优惠金额是否等于实付金额，不一致时上报
                String cashierUniqueId = params.getCashierUniqueId();
                try {
                    if (DiscountMonitorHelper.getInstance().enabled && promotion != null) {
                        DiscountMonitorHelper.getInstance().recordPromotion(promotion);
                        BigDecimal orderMoney = DiscountMonitorHelper.getInstance().getMoney("order_money_monitor");
                        BigDecimal discountMoney = DiscountMonitorHelper.getInstance().getMoney("discount_money_monitor");
                        BigDecimal finalMoney = DiscountMonitorHelper.getInstance().getMoney("final_money_monitor");
                        // Example: order 100, discount 20 and final 80 give 100 - 20 = 80, so
                        // nothing is reported; a final of 85 is reported with front_final_money
                        // 80. compareTo ignores scale, so 80.00 and 80 count as equal.
                        if (orderMoney != null && discountMoney != null && finalMoney != null
                                && orderMoney.subtract(discountMoney).compareTo(finalMoney) != 0) {
                            MapUtils.MapBuilder builder = new MapUtils.MapBuilder<>();
                            builder.put("pay_type", payMethod);
                            builder.put("original_money", orderMoney.floatValue());
                            builder.put("front_final_money", orderMoney.subtract(discountMoney).floatValue());
                            builder.put("final_money", finalMoney.floatValue());
                            HashMap reportParams = builder.map;
                            MtPaymentStaticsUtils.logEvent("b_pay_trade_amount_exception_sc", reportParams,
                                    cashierUniqueId);
                            MtPaymentStaticsUtils.reportCustomMetric("trade_amount_exception", reportParams,
                                    cashierUniqueId);
                        }
                    }
                } catch (Exception e) {
                    LoganUtils.log("DiscountMonitorHelper_saveFinalMoneyAndReport", e.getMessage(), null);
                }
                // 截屏完成后回调支付成功
                CashierScreenSnapShotUtil.captureScreen(
                        getActivity(),
                        (isSuccess) -> getResultHandler().onMTPaySuccess(promotion));
            } else if (resultStatus == -1) {
                getResultHandler().onMTPayCancel();
            } else if (resultStatus == 0) {
                boolean refreshPage = false;
                // 刷新整个页面的flag
                if (failInfo != null) {
                    JsonString failInfoJSON = new JsonString(failInfo.extra);
                    JsonElement refreshPageJSON = failInfoJSON.jsonObject.get("refresh_page");
                    // Only a JSON boolean true sets the flag; a string "true", a number or a
                    // missing key leaves refreshPage false and reports a plain failure.
                    if (refreshPageJSON instanceof JsonPrimitive
                            && ((JsonPrimitive) refreshPageJSON).isBoolean()
                            && refreshPageJSON.getAsBoolean()) {
                        refreshPage = true;
                    }
                }
                // A refresh-page failure passes a null failType, while status 11 passes
                // meituanpay_fail.
                if (refreshPage) {
                    // 刷新整个页面
                    getResultHandler().onMTPayFatalError(null);
                } else {
                    getResultHandler().onMTPayFail();
                }
            } else if (resultStatus == 10) {
                getResultHandler().onMTPayOverTime();
            } else if (resultStatus == 11) {
                getResultHandler().onMTPayFatalError("meituanpay_fail");
            }
            return true;
        }
        return false;
    }
}
