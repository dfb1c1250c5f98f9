package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;

/**
 * Always returns the placeholder "unknown" and reads no device state.
 */
final class FingerprintManager$$Lambda$35 implements InfoGetter {
    public static final FingerprintManager$$Lambda$35 INSTANCE = new FingerprintManager$$Lambda$35();

    public FingerprintManager$$Lambda$35() {}

    @Override
    public final Object get() {
        return "unknown";
    }
}
