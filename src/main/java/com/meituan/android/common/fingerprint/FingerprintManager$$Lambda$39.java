package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.DataStore;
import com.meituan.android.common.fingerprint.utils.InfoGetter;

/**
 * Always returns the Integer 0, whatever DataStore.instance holds.
 */
final class FingerprintManager$$Lambda$39 implements InfoGetter {
    public static final FingerprintManager$$Lambda$39 INSTANCE = new FingerprintManager$$Lambda$39();

    public FingerprintManager$$Lambda$39() {}

    @Override
    public final Object get() {
        DataStore store = DataStore.instance;
        return 0;
    }
}
