/*
 * Routes unlock-related broadcasts to the listener that ReceiverManager holds for this receiver
 * instance. The action picks the callback: SetUserInfo calls success, UnlockFail calls fail, and
 * SecondVerify calls secondVerify only for an UnlockReceiverListener; other actions are ignored.
 */
package com.meituan.passport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.passport.unlock.UnlockReceiverListener;
import com.meituan.passport.utils.LoganManager;

/**
 * @description: 解锁广播
 */
public class UnlockBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        LoganManager.log("UnlockBroadcastReceiver.onReceive", "receive unlock success action", "");

        // A missing context, intent or action is dropped silently.
        if (context == null || intent == null
                || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        ReceiverManager manager = ReceiverManager.getInstance();
        ReceiverManager.ReceiverListener listener;
        // Listeners are keyed by the receiver object, so this instance must be registered in
        // ReceiverManager before broadcasts arrive.
        if (manager.receiverListeners.containsKey(this)) {
            listener = manager.receiverListeners.get(this);
        } else {
            listener = null;
        }
        if (listener == null) {
            return;
        }
        if ("KNB.Channel.Account.SetUserInfo".equals(action)) {
            listener.success(intent);
        } else if ("KNB.Channel.Account.SecondVerify".equals(action)) {
            // Other listener types have no second-verify callback, so the broadcast is ignored for
            // them.
            if (listener instanceof UnlockReceiverListener) {
                ((UnlockReceiverListener) listener).secondVerify(intent);
            }
        } else if ("KNB.Channel.Account.UnlockFail".equals(action)) {
            listener.fail(intent);
        }

    }

}
