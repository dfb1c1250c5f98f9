/*
 * Lazily created singleton that registers one bind-mobile receiver with LocalBroadcastManager and
 * reserves a slot for that receiver in ReceiverManager's listener map. Once the receiver exists,
 * later register calls change nothing.
 */
package com.meituan.passport.recommend;

import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meituan.passport.ReceiverManager;

/**
 * desc: 注册推荐登录绑定手机号广播的单例
 */

public class UserIdBindMobileReceiverManager {
    /**
     * Double-checked locking: volatile ensures a thread that sees a non-null value also sees a
     * fully built instance.
     */
    public static volatile UserIdBindMobileReceiverManager sInstance = null;
    public UserIdBindMobileBroadcastReceiver mReceiver;

    public static UserIdBindMobileReceiverManager getInstance() {
        if (null == sInstance) {
            synchronized (UserIdBindMobileReceiverManager.class) {
                if (null == sInstance) {
                    sInstance = new UserIdBindMobileReceiverManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * @param context 用于注册本地广播
     *                监听绑定手机号广播
     */
    public final void register(Context context) {
        // Only the first call registers a receiver, and it uses whatever context that call passes;
        // later contexts are ignored.
        if (null == mReceiver) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("KNB.Channel.Account.RecommendLogin.BindMobile");
            mReceiver = new UserIdBindMobileBroadcastReceiver();
            LocalBroadcastManager.getInstance(context).registerReceiver(mReceiver, intentFilter);

            ReceiverManager receiverManager = ReceiverManager.getInstance();
            UserIdBindMobileBroadcastReceiver receiver = mReceiver;
            if (!receiverManager.receiverListeners.containsKey(receiver)) {
                // A null placeholder means the receiver drops broadcasts until some other code
                // puts a real listener under this same receiver key.
                receiverManager.receiverListeners.put(receiver, null);
            }
        }
    }
}
