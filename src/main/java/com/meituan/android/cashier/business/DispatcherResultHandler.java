package com.meituan.android.cashier.business;

/**
 * 收银台调度请求业务代理.
 */
public interface DispatcherResultHandler {

    /**
     * 订单已支付.
     */
    void onAlreadyPayed();

    /**
     * 重试调度请求.
     */
    void onNeedRetryRequest();
}
