package com.meituan.android.common.fingerprint;

import android.content.Context;

import com.meituan.android.common.fingerprint.utils.CommonFingerItemCache;
import com.meituan.android.common.fingerprint.utils.InfoGetter;

/**
 * Supplies "firstLaunchTime" from the "mtcx" preferences, or 0 when unset.
 */
final class FingerprintManager$$Lambda$41 implements InfoGetter {
    public final FingerprintManager manager;

    @Override
    public final Object get() {
        Context context = this.manager.context;
        // Zero means not loaded, so an unset value is read again on every call.
        if (0 == CommonFingerItemCache.startTime) {
            CommonFingerItemCache.startTime = context.getSharedPreferences("mtcx", 0).getLong("firstLaunchTime", 0);
        }
        return Long.valueOf(CommonFingerItemCache.startTime);
    }

    public FingerprintManager$$Lambda$41(FingerprintManager manager) {
        this.manager = manager;
    }
}
