package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;

import java.util.Calendar;

/**
 * Returns the current wall-clock time in epoch milliseconds on every call.
 */
final class FingerprintManager$$Lambda$29 implements InfoGetter {
    public static final FingerprintManager$$Lambda$29 INSTANCE = new FingerprintManager$$Lambda$29();

    @Override
    public final Object get() {
        return Long.valueOf(Calendar.getInstance().getTimeInMillis());
    }

    public FingerprintManager$$Lambda$29() {}
}
