/*
 * Each callback fetches the PayerMediator singleton, discards it and then executes throw null, so
 * every call ends by throwing a NullPointerException; neither callback uses its arguments.
 */
package com.meituan.android.paymentchannel.utils;

import com.meituan.android.paybase.moduleinterface.payment.PayActionListener;
import com.meituan.android.paybase.moduleinterface.payment.PayFailInfo;
import com.meituan.android.paymentchannel.PayerMediator;

public class ThirdPayResultUtils implements PayActionListener {
 @Override
 public final void onPayPreExecute(String s) {
  PayerMediator.getInstance();
  throw null;
 }

 @Override
 public final void onGotPayResult(String s, int i, PayFailInfo payFailInfo) {
  PayerMediator.getInstance();
  throw null;
 }
}
