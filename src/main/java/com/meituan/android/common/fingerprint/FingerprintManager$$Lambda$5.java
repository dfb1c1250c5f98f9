package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.CommonFingerItemCache;
import com.meituan.android.common.fingerprint.utils.InfoGetter;

/**
 * Returns CommonFingerItemCache.osArch as stored; this getter never fills or refreshes it.
 */
final class FingerprintManager$$Lambda$5 implements InfoGetter {
    public static final FingerprintManager$$Lambda$5 INSTANCE = new FingerprintManager$$Lambda$5();

    public FingerprintManager$$Lambda$5() {}

    @Override
    public final Object get() {
        return CommonFingerItemCache.osArch;
    }
}
