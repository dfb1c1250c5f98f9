package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;

/**
 * Returns the manager's concatenatedDeviceInfo as it stands at call time.
 */
final class FingerprintManager$$Lambda$26 implements InfoGetter {
    public final FingerprintManager manager;

    public FingerprintManager$$Lambda$26(FingerprintManager manager) {
        this.manager = manager;
    }

    @Override
    public final Object get() {
        return this.manager.concatenatedDeviceInfo;
    }
}
