/*
 * Dispatches status 1 under the channel credit straight away, ignoring payUrl and tokenData.
 */
package com.meituan.android.paymentchannel.payers;

import android.app.Activity;

import com.meituan.android.paybase.moduleinterface.payment.Payer;
import com.meituan.android.paymentchannel.PayerMediator;

public class MTPayer implements Payer {
    @Override
    public final void execute(Activity activity, String payUrl, String tokenData) {
        PayerMediator.getInstance().dispatchPayResult(activity, "credit", 1, null);
    }
}
