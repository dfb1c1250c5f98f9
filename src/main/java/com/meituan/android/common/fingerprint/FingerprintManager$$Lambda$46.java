package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.android.privacy.interfaces.Privacy;

/**
 * Returns the raw SIM state code, such as 5 for a ready SIM, without mapping it.
 */
final class FingerprintManager$$Lambda$46 implements InfoGetter {
    public final FingerprintManager manager;

    public FingerprintManager$$Lambda$46(FingerprintManager manager) {
        this.manager = manager;
    }

    @Override
    public final Object get() {
        return Integer.valueOf(Privacy.createTelephonyManager(this.manager.context, "Android-OWL").getSimState());
    }
}
