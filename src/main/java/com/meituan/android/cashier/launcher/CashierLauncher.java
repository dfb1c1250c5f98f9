/*
 * Keeps two static maps keyed by order number: one of weakly held result callbacks, and one of
 * results that no callback took. registerResultReceiver listens for the cashier result action on
 * the local broadcast manager of the configured context.
 */
package com.meituan.android.cashier.launcher;

import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meituan.android.paycommon.lib.config.MTPayConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class CashierLauncher {

    /**
     * Weak references let a callback's owner be collected; such an entry then behaves as if no
     * callback were registered.
     */
    public static final HashMap<String,WeakReference<CashierResultCallback>> callbacks=new HashMap<>();
    // Results that arrived while no live callback could take them
    public static final HashMap<String,CashierResult> pendingResults=new HashMap<>();

    public static void registerResultReceiver() {
        LocalBroadcastManager.getInstance(MTPayConfig.getInstance().context).registerReceiver(CashierResultBroadcastReceiver.Inner.INSTANCE,new IntentFilter("com.meituan.android.cashier.ACTION_CASHIER_RESULT"));
    }

}
