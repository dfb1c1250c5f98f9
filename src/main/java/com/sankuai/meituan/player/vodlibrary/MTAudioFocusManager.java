/*
 * Builds media audio attributes and an audio focus request on API 26 and later; a static
 * initializer creates one instance when the class loads.
 */
package com.sankuai.meituan.player.vodlibrary;

import android.annotation.SuppressLint;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.os.Build;

import java.util.LinkedHashSet;

public final class MTAudioFocusManager {
    static {
        new MTAudioFocusManager();
    }

    public AudioAttributes audioAttributes;

    @SuppressLint({"NewApi"})
    public MTAudioFocusManager() {
        new LinkedHashSet<>();
        // AudioFocusRequest exists only from API 26, so on older devices audioAttributes stays
        // null.
        if (Build.VERSION.SDK_INT >= 26) {
            // Usage 1 is USAGE_MEDIA, content type 2 is CONTENT_TYPE_MUSIC, and focus gain 2 is
            // AUDIOFOCUS_GAIN_TRANSIENT.
            this.audioAttributes = (new AudioAttributes.Builder()).setUsage(1).setContentType(2).build();
            (new AudioFocusRequest.Builder(2)).setAudioAttributes(this.audioAttributes).build();
        }

    }

}
