/*
 * Holds the activity that owns a cashier business flow, through a weak reference so it can still
 * be collected, along with its cashier parameters.
 */
package com.meituan.android.cashier.newrouter;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

public class CashierBusinessHandler {

    public final WeakReference<FragmentActivity> activityRef;
    public final NewCashierParams params;

    public CashierBusinessHandler(FragmentActivity activity, NewCashierParams params) {
        this.activityRef = new WeakReference<>(activity);
        this.params = params;
    }

    public final FragmentActivity getActivity() {
        // Returns null once the activity has been garbage collected, so callers must check before
        // use.
        return activityRef.get();
    }
}
