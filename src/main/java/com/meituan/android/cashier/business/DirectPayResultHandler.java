package com.meituan.android.cashier.business;

import com.meituan.android.paycommon.lib.coupon.model.Promotion;

/**
 * 快捷支付与美团支付业务代理.
 */
public interface DirectPayResultHandler {

    /**
     * 快捷支付成功.
     */
    void onDirectPaySuccess(final String payChannel, final String bdStep, final Promotion pay_promotion);
    /**
     * 订单已支付.
     */
    void onAlreadyPayed();
}
