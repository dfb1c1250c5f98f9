package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.android.privacy.interfaces.Privacy;

/**
 * Returns 1 while the phone reports network roaming, otherwise 0.
 */
final class FingerprintManager$$Lambda$45 implements InfoGetter {
    public final FingerprintManager manager;

    public FingerprintManager$$Lambda$45(FingerprintManager manager) {
        this.manager = manager;
    }

    @Override
    public final Object get() {
        return Integer.valueOf(Privacy.createTelephonyManager(this.manager.context, "Android-OWL").isNetworkRoaming() ? 1 : 0);
    }
}
