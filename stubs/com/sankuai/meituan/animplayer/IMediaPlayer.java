// Stands in for the animation player's media-player interface (the calls its players implement).
package com.sankuai.meituan.animplayer;

import android.content.res.AssetFileDescriptor;
import android.view.Surface;

import java.io.IOException;

public interface IMediaPlayer {
    void setDataSource(String path) throws IOException;

    void setDataSource(AssetFileDescriptor afd) throws IOException;

    String getPlayerType();

    boolean isPlaying();

    void pause();

    void prepareAsync();

    void release();

    void reset();

    void seek(long time) throws IllegalStateException;

    void setLooping(boolean looping);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setScreenOnWhilePlaying(boolean on);

    void setSurface(Surface surface);

    void setVolume(float leftVolume, float rightVolume);

    void start();

    void stop();

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnErrorListener {
        void onError(int what, int extra, Exception exception);
    }

    interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    interface OnPreparedListener {
        void onPrepared();
    }
}
