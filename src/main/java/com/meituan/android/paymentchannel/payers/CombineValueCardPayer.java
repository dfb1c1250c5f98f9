/*
 * Hands payUrl to MeituanPayAPI.startPay; tokenData is ignored, and no request code is used for a
 * result.
 */
package com.meituan.android.paymentchannel.payers;

import android.app.Activity;

import com.meituan.android.pay.utils.MeituanPayAPI;
import com.meituan.android.paybase.moduleinterface.payment.Payer;

/**
 * 组合价格
 */
public class CombineValueCardPayer implements Payer {
    @Override
    public final void execute(Activity context, String payUrl, String tokenData) {
        MeituanPayAPI.startPay(context, payUrl);
    }
}
