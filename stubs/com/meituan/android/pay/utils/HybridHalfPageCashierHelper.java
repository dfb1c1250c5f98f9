// Stands in for the pay SDK's half-page hybrid cashier helper: the fingerprint callback a page registered (none registers one here).
package com.meituan.android.pay.utils;

import android.app.Activity;

import com.meituan.android.pay.process.IFingerprintCallback;

public final class HybridHalfPageCashierHelper {
    private HybridHalfPageCashierHelper() {
    }

    public static IFingerprintCallback getFingerprintCallback(Activity activity) {
        return null;
    }
}
