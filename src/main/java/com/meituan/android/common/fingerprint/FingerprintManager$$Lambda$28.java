package com.meituan.android.common.fingerprint;

import android.media.AudioManager;

import com.meituan.android.common.fingerprint.utils.InfoGetter;

/**
 * The float holds a truncated whole percentage: a volume of 7 out of 15 gives 46.0.
 */
final class FingerprintManager$$Lambda$28 implements InfoGetter {
    public final FingerprintManager manager;

    @Override
    public final Object get() {
        AudioManager audioManager = (AudioManager) this.manager.context.getSystemService("audio");
        // Integer percentage of the system stream volume
        return (float) (audioManager.getStreamVolume(1) * 100 / audioManager.getStreamMaxVolume(1));
    }

    public FingerprintManager$$Lambda$28(FingerprintManager manager) {
        this.manager = manager;
    }
}
