package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.android.privacy.interfaces.Privacy;

/**
 * Returns 1 when the GPS provider is enabled and 0 otherwise; no location fix is needed.
 */
final class FingerprintManager$$Lambda$43 implements InfoGetter {
    public final FingerprintManager manager;

    public FingerprintManager$$Lambda$43(FingerprintManager manager) {
        this.manager = manager;
    }

    @Override
    public final Object get() {
        return Integer.valueOf(Privacy.createLocationManager(this.manager.context, "Android-OWL").isProviderEnabled("gps") ? 1 : 0);
    }
}
