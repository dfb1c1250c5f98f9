package com.meituan.android.cashier.business;

import com.meituan.android.paycommon.lib.coupon.model.Promotion;

/**
 * 美团支付业务代理.
 */
public interface MTPayResultHandler {

    /**
     * 美团支付成功.
     */
    void onMTPaySuccess(final Promotion pay_promotion);
    /**
     * 美团支付取消.
     */
    void onMTPayCancel();
    /**
     * 美团支付失败.
     */
    void onMTPayFail();
    /**
     * 美团支付超时.
     */
    void onMTPayOverTime();
    /**
     * 美团支付异常.
     */
    void onMTPayFatalError(final String failType);
}
