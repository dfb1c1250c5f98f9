package com.meituan.android.common.fingerprint;

import android.content.Intent;
import android.content.IntentFilter;

import com.meituan.android.common.fingerprint.utils.InfoGetter;

/**
 * Reports the battery state as "Charging", "Fully Charged", "Unplugged" or "unknown".
 */
final class FingerprintManager$$Lambda$22 implements InfoGetter {
    public final FingerprintManager manager;

    @Override
    public final Object get() {
        // A null receiver only fetches the last sticky battery broadcast, so nothing is left
        // registered.
        Intent registerReceiver = this.manager.context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        if (registerReceiver != null) {
            Integer valueOf = Integer.valueOf(registerReceiver.getIntExtra("status", -1));
            if (valueOf.intValue() != -1) {
                int i = valueOf.intValue();
                // Status 2 is charging and 5 is full; any other status maps to "Unplugged".
                if (i == 2) {
                    return "Charging";
                }
                if (i != 5) {
                    return "Unplugged";
                }
                return "Fully Charged";
            }
        }
        return "unknown";
    }

    public FingerprintManager$$Lambda$22(FingerprintManager manager) {
        this.manager = manager;
    }
}
