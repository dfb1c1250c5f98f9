package com.meituan.android.common.fingerprint;

import android.os.SystemClock;

import com.meituan.android.common.fingerprint.utils.InfoGetter;

/**
 * Estimates the boot time in epoch seconds as wall time minus time since boot.
 */
final class FingerprintManager$$Lambda$30 implements InfoGetter {
    public static final FingerprintManager$$Lambda$30 INSTANCE = new FingerprintManager$$Lambda$30();

    public FingerprintManager$$Lambda$30() {}

    @Override
    public final Object get() {
        return Long.valueOf((System.currentTimeMillis() - SystemClock.elapsedRealtime()) / 1000);
    }
}
