/*
 * Forwards the recommend-login bind-mobile broadcast to the listener that ReceiverManager holds
 * for this exact receiver instance.
 */
package com.meituan.passport.recommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.passport.ReceiverManager;

/**
 * desc: 接收推荐登录绑定手机号广播，并转发给已注册的监听
 */

public class UserIdBindMobileBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (context == null || intent == null || intent.getAction() == null) {
            return;
        }

        String action = intent.getAction();

        ReceiverManager receiverManager = ReceiverManager.getInstance();
        ReceiverManager.ReceiverListener receiverListener;
        // The map lookup is keyed by the receiver object. register stores null under that key, so
        // nothing is forwarded until a listener is put in its place.
        if (receiverManager.receiverListeners.containsKey(this)) {
            receiverListener = receiverManager.receiverListeners.get(this);
        } else {
            receiverListener = null;
        }
        if (null == receiverListener) return;

        // Any action other than the bind-mobile one is ignored, even when a listener exists.
        if ("KNB.Channel.Account.RecommendLogin.BindMobile".equals(action)) {
            receiverListener.success(intent);
        }
    }
}
