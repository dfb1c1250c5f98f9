/*
 * Keeps one process-wide mediator that binds a broadcast receiver to the current Activity and
 * passes an integer code from a fixed action broadcast to a listener. getInstance creates it
 * lazily with double-checked locking. register moves the receiver to a new Activity after
 * unregistering it from the old one. Set listener before register, because the receiver copies it
 * when it is built.
 */
package com.meituan.android.paymentchannel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class WXEntryMediator {
    @SuppressLint("StaticFieldLeak")
    public static volatile WXEntryMediator instance;
    public WXEntryResultBroadcast resultReceiver;
    public Activity activity;
    public SignStateListerner listener;

    public static WXEntryMediator getInstance() {
        if (instance == null) {
            synchronized (WXEntryMediator.class) {
                if (instance == null) {
                    instance = new WXEntryMediator();
                }
            }
        }
        return instance;
    }

    public final void register(Activity activity) {
        // Calling again with the same Activity keeps the existing receiver and does nothing.
        if (resultReceiver != null && this.activity != activity) {
            try {
                this.activity.unregisterReceiver(resultReceiver);
            } catch (IllegalArgumentException e) {
                // receiver was already released together with the previous activity
            }
            resultReceiver = null;
        }
        if (resultReceiver == null) {
            this.activity = activity;
            resultReceiver = new WXEntryResultBroadcast(listener);
            IntentFilter filter = new IntentFilter("com.meituan.android.paymentchannel.ACTION_WEIXIN_SCORE_PAY");
            // API 33 and later require an export flag; NOT_EXPORTED limits delivery to broadcasts
            // from this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.activity.registerReceiver(resultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.activity.registerReceiver(resultReceiver, filter);
            }
        }
    }

    public static class WXEntryResultBroadcast extends BroadcastReceiver {
        public SignStateListerner listener;

        public WXEntryResultBroadcast(SignStateListerner listener) {
            this.listener = listener;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Without extra_code, the listener receives -3.
            int retCode = intent.getIntExtra("extra_code", -3);
            if (listener != null) {
                listener.onResut(retCode);
            }

        }

    }

    public interface SignStateListerner {
        void onResut(int retCode);
    }
}
