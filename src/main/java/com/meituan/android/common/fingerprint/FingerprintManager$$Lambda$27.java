package com.meituan.android.common.fingerprint;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.meituan.android.common.fingerprint.utils.CommonFingerItemCache;
import com.meituan.android.common.fingerprint.utils.InfoGetter;

/**
 * Supplies the screen size in pixels as "width,height", for example "1080,2340", cached after the
 * first call.
 */
final class FingerprintManager$$Lambda$27 implements InfoGetter {
    public final FingerprintManager manager;

    @Override
    public final Object get() {
        Context context = this.manager.context;
        if (TextUtils.isEmpty(CommonFingerItemCache.cachedValue) || TextUtils.isEmpty(CommonFingerItemCache.cachedValue)) {
            // Without a context the empty string is cached, which stays empty, so the next call
            // tries again.
            if (context == null) {
                CommonFingerItemCache.cachedValue = "";
            } else {
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                CommonFingerItemCache.cachedValue = String.valueOf(displayMetrics.widthPixels) + "," + String.valueOf(displayMetrics.heightPixels);
            }
        }
        return CommonFingerItemCache.cachedValue;
    }

    public FingerprintManager$$Lambda$27(FingerprintManager manager) {
        this.manager = manager;
    }
}
