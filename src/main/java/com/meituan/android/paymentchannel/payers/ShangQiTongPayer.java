/*
 * Loads payUrl in MTCPayWebActivity for a result under request code 2323, the same code
 * AliWapPayer uses; tokenData is ignored.
 */
package com.meituan.android.paymentchannel.payers;

import android.app.Activity;
import android.content.Intent;

import com.meituan.android.paybase.moduleinterface.payment.Payer;
import com.meituan.android.paymentchannel.webpay.MTCPayWebActivity;

/**
 * 网付：ShangQiTong
 */
public class ShangQiTongPayer implements Payer {
    @Override
    public final void execute(Activity context, String payUrl, String tokenData) {
        Intent intent = new Intent(context, MTCPayWebActivity.class);
        intent.putExtra("url", payUrl);
        context.startActivityForResult(intent, 2323);
    }
}
