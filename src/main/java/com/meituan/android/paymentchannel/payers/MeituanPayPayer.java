/*
 * Starts Meituan Pay for a result with payUrl and tokenData, using request code 1313.
 */
package com.meituan.android.paymentchannel.payers;

import android.app.Activity;

import com.meituan.android.pay.utils.MeituanPayAPI;
import com.meituan.android.paybase.moduleinterface.payment.Payer;

/**
 * 内部支付：美团支付
 */
public class MeituanPayPayer implements Payer {
    @Override
    public final void execute(Activity context, String payUrl, String tokenData) {
        MeituanPayAPI.startPayForResult(context, payUrl, tokenData, 1313);
    }
}
