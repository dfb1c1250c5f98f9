// Stands in for the pay SDK's half-page hybrid cashier helper: the fingerprint callback a page registered.
package com.meituan.android.pay.utils;

import android.app.Activity;

import com.meituan.android.pay.process.IFingerprintCallback;

import java.util.Map;
import java.util.WeakHashMap;

public final class HybridHalfPageCashierHelper {
    private static final Map<Activity, IFingerprintCallback> CALLBACKS = new WeakHashMap<>();

    private HybridHalfPageCashierHelper() {
    }

    public static synchronized void setFingerprintCallback(Activity activity, IFingerprintCallback callback) {
        CALLBACKS.put(activity, callback);
    }

    public static synchronized IFingerprintCallback getFingerprintCallback(Activity activity) {
        return CALLBACKS.get(activity);
    }
}
