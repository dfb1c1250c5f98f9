// Stands in for the IM SDK's voice playback listener (the media player's events).
package com.sankuai.xm.base.voicemail;

import android.media.MediaPlayer;

public interface IAudioPlayListener {
    void onPrepared(MediaPlayer mp);

    void onCompletion(MediaPlayer mp);

    boolean onError(MediaPlayer mp, int what, int extra);
}
