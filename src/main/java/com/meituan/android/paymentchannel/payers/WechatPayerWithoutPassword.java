/*
 * Starts a payment through the shared PayerMediator singleton under the channel key "wxnppay",
 * ignoring the prepay id and channel info it receives and passing null for the three trailing
 * arguments.
 */
package com.meituan.android.paymentchannel.payers;

import android.app.Activity;

import com.meituan.android.paybase.moduleinterface.payment.Payer;
import com.meituan.android.paymentchannel.PayerMediator;

public class WechatPayerWithoutPassword implements Payer {

 @Override
 public final void execute(Activity activity, String prepayid, String payChannelInfo) {
  PayerMediator mediator = PayerMediator.getInstance();
  mediator.startPay(activity, "wxnppay", null, null, null);
 }
}
