package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.DataStore;
import com.meituan.android.common.fingerprint.utils.InfoGetter;

/**
 * Always returns "unknown", whatever DataStore.instance holds.
 */
final class FingerprintManager$$Lambda$38 implements InfoGetter {
    public static final FingerprintManager$$Lambda$38 INSTANCE = new FingerprintManager$$Lambda$38();

    public FingerprintManager$$Lambda$38() {}

    @Override
    public final Object get() {
        DataStore store = DataStore.instance;
        return "unknown";
    }
}
