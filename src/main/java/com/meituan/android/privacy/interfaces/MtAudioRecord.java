/*
 * Declares an audio-capture contract that mirrors the Android AudioRecord API. The whole type is
 * marked as needing the Microphone permission name. Callers follow the usual AudioRecord order:
 * startRecording, repeated reads, stop, then release.
 */
package com.meituan.android.privacy.interfaces;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaSyncEvent;
import android.os.Handler;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;

@RequiresPermission(value = "Microphone")
public interface MtAudioRecord {

    AudioFormat getFormat();

    int getAudioSource();

    int getState();

    int getRecordingState();

    int getAudioFormat();

    int getSampleRate();

    int getAudioSessionId();

    /**
     * Declared to throw IllegalStateException, as AudioRecord does when the recorder was not
     * initialized.
     */
    void startRecording() throws IllegalStateException;

    void startRecording(MediaSyncEvent syncEvent);

    void setRecordPositionUpdateListener(AudioRecord.OnRecordPositionUpdateListener listener, Handler handler);

    void setRecordPositionUpdateListener(AudioRecord.OnRecordPositionUpdateListener listener);

    void stop() throws IllegalStateException;

    void release();

    /**
     * As with AudioRecord.read, each read overload returns the count read or a negative error
     * code, and readMode selects blocking or non-blocking reads.
     */
    int read(@NonNull short[] audioData, int offsetInShorts, int sizeInShorts);

    int read(byte[] audioData, int offsetInBytes, int sizeInBytes);

    int read(@NonNull float[] audioData, int offsetInFloats, int sizeInFloats,
             int readMode);

    int read(@NonNull short[] audioData, int offsetInShorts, int sizeInShorts, int readMode);

    int read(@NonNull ByteBuffer audioBuffer, int sizeInBytes);

    int read(@NonNull byte[] audioData, int offsetInBytes, int sizeInBytes, int readMode);

    int read(@NonNull ByteBuffer audioBuffer, int sizeInBytes, int readMode);
}
