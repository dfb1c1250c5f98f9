/*
 * Reacts only to broadcasts whose action equals the RECEIVE_TOKEN string checked below, passing
 * the context to TokenTask.uploadToken. Any other action, or a null one, is ignored, because the
 * constant-first equals cannot throw.
 */
package com.meituan.longcat.android.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.longcat.android.init.TokenTask;

public class TokenReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("com.dianping.dpmtpush.RECEIVE_TOKEN".equals(intent.getAction())) {
            TokenTask.uploadToken(context);
        }
    }
}
