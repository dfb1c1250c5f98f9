/*
 * Opens no external app. execute immediately dispatches status 1 with no failure info for the
 * channel dcep, while reportFailure dispatches status 0 with the given code and message.
 */
package com.meituan.android.paymentchannel.payers;

import android.app.Activity;

import com.meituan.android.paybase.moduleinterface.payment.PayFailInfo;
import com.meituan.android.paybase.moduleinterface.payment.Payer;
import com.meituan.android.paymentchannel.PayerMediator;

public class DCEPPayer implements Payer {

    public final void reportFailure(Activity activity, String errorCode, String errorMsg) {
        PayFailInfo payFailInfo = new PayFailInfo();
        payFailInfo.errorCode = errorCode;
        payFailInfo.errorMsg = errorMsg;
        PayerMediator.getInstance().dispatchPayResult(activity, "dcep", 0, payFailInfo);
    }

    @Override
    public final void execute(Activity activity, String payUrl, String tokenData) {
        // payUrl and tokenData are ignored; the result is dispatched right away.
        PayerMediator.getInstance().dispatchPayResult(activity, "dcep", 1, null);
    }
}
