package com.meituan.android.cashier.business;

/**
 * HelloPay 支付业务代理.
 */
public interface GoHelloPayResultHandler {

    /**
     * HelloPay 支付成功.
     */
    void onGoHelloPaySuccess(final String payChannel, final String bdStep);
    /**
     * 订单已支付.
     */
    void onAlreadyPayed();
}
