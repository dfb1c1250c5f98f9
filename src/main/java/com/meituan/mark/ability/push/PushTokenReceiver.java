/*
 * Forwards broadcasts with the RECEIVE_TOKEN action to Push.onTokenReceived along with
 * CallbackDispatcher.PUSH_TOKEN_REPORTER. Any other action, including a null one, is ignored.
 */
package com.meituan.mark.ability.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dianping.base.push.pushservice.Push;
import com.meituan.longcat.android.init.CallbackDispatcher;

public class PushTokenReceiver extends BroadcastReceiver {

    public static final int DEFAULT_CODE = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.dianping.dpmtpush.RECEIVE_TOKEN".equals(intent.getAction())) {
            Push.onTokenReceived(context, CallbackDispatcher.PUSH_TOKEN_REPORTER);
        }
    }
}
