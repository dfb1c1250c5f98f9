/*
 * Passes only payUrl to MeituanPayAPI.startPay; tokenData is unused and no result code is
 * requested.
 */
package com.meituan.android.paymentchannel.payers;

import android.app.Activity;

import com.meituan.android.pay.utils.MeituanPayAPI;
import com.meituan.android.paybase.moduleinterface.payment.Payer;

/**
 * 优惠劵
 */
public class PrivilegePayer implements Payer {
    @Override
    public final void execute(Activity context, String payUrl, String tokenData) {
        MeituanPayAPI.startPay(context, payUrl);
    }
}
