package com.meituan.android.common.fingerprint;

import android.os.Build;

import com.meituan.android.common.fingerprint.utils.InfoGetter;

/**
 * Returns the platform build fingerprint string unchanged on every call.
 */
final class FingerprintManager$$Lambda$50 implements InfoGetter {
    public static final FingerprintManager$$Lambda$50 INSTANCE = new FingerprintManager$$Lambda$50();

    public FingerprintManager$$Lambda$50() {}

    @Override
    public final Object get() {
        return Build.FINGERPRINT;
    }
}
