/*
 * Opens payUrl as a VIEW intent limited to this app's own package, so only its own activities can
 * handle it. It uses request code 1313.
 */
package com.meituan.android.paymentchannel.payers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.meituan.android.paybase.moduleinterface.payment.Payer;

public class MeituanComponentPayer implements Payer {

    @Override
    public final void execute(Activity context, String payUrl, String tokenData) {
        Uri uri = Uri.parse(payUrl).buildUpon().build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        context.startActivityForResult(intent, 1313);
    }
}
