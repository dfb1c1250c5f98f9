/*
 * Load callback for a SoundPool sample: on a successful load it flags the helper as loaded, and it
 * plays the sound once if playWhenLoaded is set.
 */
package com.meituan.longcat.android.call;

import android.media.SoundPool;

public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    public final SoundPoolHelper helper;
    public final boolean playWhenLoaded;

    public SoundLoadListener(SoundPoolHelper soundPoolHelper) {
        this.helper = soundPoolHelper;
        this.playWhenLoaded = false;
    }

    @Override
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        SoundPoolHelper soundPoolHelper = this.helper;
        // status 0 means the sample loaded successfully
        if (status == 0) {
            // Any non-zero status leaves loaded as it was.
            soundPoolHelper.loaded = true;
            if (this.playWhenLoaded) {
                soundPoolHelper.playOnce();
            }
        }
    }
}
