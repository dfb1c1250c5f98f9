package com.meituan.android.common.fingerprint;

import android.os.Build;

import com.meituan.android.common.fingerprint.utils.InfoGetter;

/**
 * Returns the user-visible Android release string, such as "13", on every call.
 */
final class FingerprintManager$$Lambda$23 implements InfoGetter {
    public static final FingerprintManager$$Lambda$23 INSTANCE = new FingerprintManager$$Lambda$23();

    public FingerprintManager$$Lambda$23() {}

    @Override
    public final Object get() {
        return Build.VERSION.RELEASE;
    }
}
