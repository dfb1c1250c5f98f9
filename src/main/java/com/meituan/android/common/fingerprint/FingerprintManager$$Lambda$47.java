package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;

import java.util.Objects;

/**
 * Returns a fixed string constant; the manager is only checked for null and no device state is
 * read.
 */
final class FingerprintManager$$Lambda$47 implements InfoGetter {
    public final FingerprintManager manager;

    public FingerprintManager$$Lambda$47(FingerprintManager manager) {
        this.manager = manager;
    }

    @Override
    public final Object get() {
        Objects.requireNonNull(this.manager);
        return "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA=\n";
    }
}
