package com.meituan.android.common.fingerprint;

import android.content.Context;

import com.meituan.android.common.fingerprint.info.HashInfoWithNumber;
import com.meituan.android.common.fingerprint.utils.InfoGetter;

import java.util.ArrayList;

/**
 * Returns the shared primary HashInfoWithNumber from the static dataStore, storing an empty one on
 * first use so the result is not null.
 */
final class FingerprintManager$$Lambda$31 implements InfoGetter {
    public final FingerprintManager manager;

    @Override
    public final Object get() {
        FingerprintManager manager = this.manager;
        HashInfoWithNumber hashInfoWithNumber = FingerprintManager.dataStore.primaryHashInfo;
        if (hashInfoWithNumber == null) {
            Context context = manager.context;
            new ArrayList<>();
            hashInfoWithNumber = new HashInfoWithNumber();
            FingerprintManager.dataStore.primaryHashInfo = hashInfoWithNumber;
        }
        return hashInfoWithNumber;
    }

    public FingerprintManager$$Lambda$31(FingerprintManager manager) {
        this.manager = manager;
    }
}
