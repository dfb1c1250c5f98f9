/*
 * Registers, at most once per process, one UnlockBroadcastReceiver with the app-local broadcast
 * manager for three account actions, and records it in the shared ReceiverManager map. The static
 * receiver field is the guard: once it is set, later registerReceiver2 calls do nothing.
 */
package com.meituan.passport.unlock;

import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meituan.passport.ReceiverManager;
import com.meituan.passport.UnlockBroadcastReceiver;

/**
 * 负责注册解锁相关的本地广播
 */
public class UnlockReceiverManager {
    /**
     * Static, so every instance sees the same receiver; it stays non-null after registration and
     * nothing here clears it.
     */
    public static volatile UnlockBroadcastReceiver receiver;

    public static volatile UnlockReceiverManager instance;

    /**
     * Double-checked lazy singleton; the volatile field lets the unsynchronized first check see a
     * fully built instance.
     */
    public static UnlockReceiverManager getInstance() {
        if (instance == null) {
            synchronized (UnlockReceiverManager.class) {
                if (instance == null) {
                    instance = new UnlockReceiverManager();
                }
            }
        }

        return instance;
    }

    public final void registerReceiver2(Context context) {
        if (receiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("KNB.Channel.Account.SetUserInfo");
            filter.addAction("KNB.Channel.Account.SecondVerify");
            filter.addAction("KNB.Channel.Account.UnlockFail");
            receiver = new UnlockBroadcastReceiver();
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
            // 记录已注册的广播接收者
            ReceiverManager manager = ReceiverManager.getInstance();
            UnlockBroadcastReceiver registered = receiver;
            // The map serves as a set: the receiver is the key, the value is null, and an existing
            // entry is left as it is.
            if (!manager.receiverMap.containsKey(registered)) {
                manager.receiverMap.put(registered, null);
            }
        }
    }
}
