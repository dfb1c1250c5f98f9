// Stands in for NeoHybrid's parameter cache: the device fingerprint, as the app's web environment
// (KNB) gives it, kept once it is known.
package com.meituan.android.neohybrid.cache;

import android.text.TextUtils;

import com.sankuai.meituan.android.knb.KNBWebManager;

public final class HybridParamsCache {
    private static volatile String fingerprint;

    private HybridParamsCache() {
    }

    /** The fingerprint, or "" while the app has handed in no web environment that knows it. */
    public static String getFingerprint() {
        if (TextUtils.isEmpty(fingerprint)) {
            KNBWebManager.IEnvironment environment = KNBWebManager.getEnvironment();
            String value = environment == null ? null : environment.getFingerprint();
            if (!TextUtils.isEmpty(value)) {
                fingerprint = value;
            }
        }
        return fingerprint == null ? "" : fingerprint;
    }
}
