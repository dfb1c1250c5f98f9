package com.meituan.android.common.fingerprint;

import android.content.Context;

import com.meituan.android.common.fingerprint.utils.CommonFingerItemCache;
import com.meituan.android.common.fingerprint.utils.InfoGetter;

import java.io.File;

/**
 * Supplies the modification time of the installed APK file in epoch milliseconds.
 */
final class FingerprintManager$$Lambda$42 implements InfoGetter {
    public final FingerprintManager manager;

    @Override
    public final Object get() {
        Context context = this.manager.context;
        // A result of 0, which File.lastModified gives for an unreadable file, makes the next call
        // read again.
        if (0 == CommonFingerItemCache.lastTime) {
            CommonFingerItemCache.lastTime = new File(context.getApplicationInfo().sourceDir).lastModified();
        }
        return Long.valueOf(CommonFingerItemCache.lastTime);
    }

    public FingerprintManager$$Lambda$42(FingerprintManager manager) {
        this.manager = manager;
    }
}
