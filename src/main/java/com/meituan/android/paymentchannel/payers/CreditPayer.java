/*
 * Passes payUrl to MeituanPayAPI.startPay without tokenData or a request code for a result.
 */
package com.meituan.android.paymentchannel.payers;

import android.app.Activity;

import com.meituan.android.pay.utils.MeituanPayAPI;
import com.meituan.android.paybase.moduleinterface.payment.Payer;

/**
 * 美团支付：信用支付
 */
public class CreditPayer implements Payer {
    @Override
    public final void execute(Activity context, String payUrl, String tokenData) {
        MeituanPayAPI.startPay(context, payUrl);
    }
}
