/*
 * Supplies the failure-tracking hook for the hello pay path. Each failure becomes one analytics
 * event carrying pay type, error code and message.
 */
package com.meituan.android.cashier.exception;

import com.meituan.android.cashier.NativeStandardCashierAdapter;
import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.retrofit.PayException;

/**
 * 获取 pay 的返回，对于异常的处理
 */
public class GoHelloPayPayExceptionHandler extends GoHelloPayAndDirectPayExceptionHandler {
    public GoHelloPayPayExceptionHandler(MTCashierActivity activity) {
        super(activity);
    }

    @Override
    public final void trackPayFailure(Exception e) {
        // Exceptions that are not PayException report code 0, so a plain IOException is logged
        // with code "0".
        int code = e instanceof PayException ? ((PayException) e).code : 0;
        AnalyseUtils.MapBuilder mapBuilder = new AnalyseUtils.MapBuilder();
        // The pay_type key is always added, as an empty string when the cashier is not a
        // NativeStandardCashierAdapter.
        mapBuilder.add("pay_type", cashierActivity.cashier instanceof NativeStandardCashierAdapter ? ((NativeStandardCashierAdapter) cashierActivity.cashier)
                .payType : "");
        mapBuilder.add("code", code + "");
        mapBuilder.add("message", e.getMessage());
        AnalyseUtils.logEvent("b_afd0sd11", mapBuilder.map);
    }

}
