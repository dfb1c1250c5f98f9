/*
 * Receives cashier result broadcasts, parses the cashier_result extra from JSON and passes the
 * result to the callback registered for its order number. A callback that returns true is removed
 * from the map. If the callback returns false, or is missing or collected, the result is parked in
 * pendingResults under that order number.
 */
package com.meituan.android.cashier.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.android.paybase.utils.GsonProvider;

import java.lang.ref.WeakReference;

public class CashierResultBroadcastReceiver extends BroadcastReceiver {

    public static final int DEFAULT_VALUE = 0;

    private CashierResultBroadcastReceiver() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        String json = intent.getStringExtra("cashier_result");
        CashierResult result = GsonProvider.getGson().fromJson(json, CashierResult.class);
        if (result == null) return;
        String orderNo=result.orderNo;
        WeakReference<CashierResultCallback> wr=CashierLauncher.callbacks.get(orderNo);
        CashierResultCallback callback=wr==null?null:wr.get();
        if(callback==null){
            // A later result for the same order replaces the parked one, because the map keeps one
            // value per key.
            CashierLauncher.pendingResults.put(orderNo,result);
            return;
        }
        if(callback.handleCashierResult(result)){
            CashierLauncher.callbacks.remove(orderNo);
        }else{
            // The callback stays registered here, so it can still receive later results.
            CashierLauncher.pendingResults.put(orderNo,result);
        }
    }

    public static final class Inner{
        /**
         * The single receiver that registerResultReceiver registers; the private constructor
         * leaves this as the only instance.
         */
        public static final CashierResultBroadcastReceiver INSTANCE=new CashierResultBroadcastReceiver();
    }
}
