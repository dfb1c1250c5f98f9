/*
 * Adapts android.media.MediaPlayer to the IMediaPlayer interface. The constructor registers this
 * object as the platform player's completion, error, prepared and info listener. Each of those
 * callbacks forwards the event, minus the MediaPlayer argument, to the IMediaPlayer listener set
 * last, and does nothing if none is set. Most control calls catch and drop exceptions, so a call
 * made in the wrong player state is silently ignored, while setDataSource, isPlaying and seek let
 * exceptions through.
 */
package com.sankuai.meituan.animplayer;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

class DefaultMediaPlayer implements IMediaPlayer, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener {
    public final MediaPlayer mediaPlayer;

    public OnCompletionListener completionListener;
    public OnErrorListener errorListener;
    public OnInfoListener infoListener;
    public OnPreparedListener preparedListener;

    public DefaultMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnInfoListener(this);
    }

    @Override
    public final void setDataSource(String path) throws IOException {
        mediaPlayer.setDataSource(path);
    }

    @Override
    public final void setDataSource(AssetFileDescriptor afd) throws IOException {
        // A negative declared length means the descriptor reaches to the end of the file, so the
        // whole descriptor is passed; otherwise only the slice from the start offset is played.
        if (afd.getDeclaredLength() < 0) {
            mediaPlayer.setDataSource(afd.getFileDescriptor());
        } else {
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
        }
    }

    @Override
    public final String getPlayerType() {
        return "default";
    }

    @Override
    public final boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public final void pause() {
        try {
            mediaPlayer.pause();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void prepareAsync() {
        // Errors during asynchronous preparation arrive later through onError; exceptions thrown
        // synchronously by this call are dropped.
        try {
            mediaPlayer.prepareAsync();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void release() {
        // After release, the wrapped player cannot be reused, and later calls wrapped in try/catch
        // fail without notice.
        try {
            mediaPlayer.release();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void reset() {
        try {
            mediaPlayer.reset();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void seek(long time) throws IllegalStateException {
        // The time is narrowed to int milliseconds for MediaPlayer.seekTo, and unlike most calls
        // here, an IllegalStateException reaches the caller.
        mediaPlayer.seekTo((int) time);
    }

    @Override
    public final void setLooping(boolean looping) {
        try {
            mediaPlayer.setLooping(looping);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void setOnCompletionListener(OnCompletionListener listener) {
        // The setters only store the reference, and the platform callbacks read it when the event
        // happens, so a listener can be swapped or cleared with null at any time.
        completionListener = listener;
    }

    @Override
    public final void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public final void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public final void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public final void setScreenOnWhilePlaying(boolean on) {
        try {
            mediaPlayer.setScreenOnWhilePlaying(on);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void setSurface(Surface surface) {
        try {
            mediaPlayer.setSurface(surface);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void setVolume(float leftVolume, float rightVolume) {
        try {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void start() {
        try {
            mediaPlayer.start();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void stop() {
        try {
            mediaPlayer.stop();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onCompletion(MediaPlayer ignored) {
        if (completionListener != null) {
            completionListener.onCompletion();
        }
    }

    @Override
    public final boolean onError(MediaPlayer ignored, int what, int extra) {
        if (errorListener != null) {
            errorListener.onError(what, extra, null);
        }
        // Returning true tells MediaPlayer the error was handled, so it does not also report
        // completion; the third argument passed on is always null.
        return true;
    }

    @Override
    public final boolean onInfo(MediaPlayer ignored, int what, int extra) {
        // Reports the event as handled only when a listener exists and it returns true.
        return infoListener != null && infoListener.onInfo(what, extra);
    }

    @Override
    public final void onPrepared(MediaPlayer ignored) {
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }
    }
}
