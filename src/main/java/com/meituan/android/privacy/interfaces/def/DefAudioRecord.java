/*
 * Wraps one platform AudioRecord built from the five capture parameters and forwards every
 * MtAudioRecord call to it, passing back its results and letting its exceptions through. The usual
 * order is: construct, optionally register a position listener, startRecording, repeated read
 * calls, stop, then release. The overloads marked for Android 6.0 may be called only when the
 * device's SDK level is at least that, because the annotation only informs lint and does no check
 * at runtime.
 */
package com.meituan.android.privacy.interfaces.def;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaSyncEvent;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.meituan.android.privacy.interfaces.MtAudioRecord;

import java.nio.ByteBuffer;

public class DefAudioRecord implements MtAudioRecord {

    public AudioRecord audioRecord;

    public DefAudioRecord(int audioSource, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes) {
        // The AudioRecord constructor rejects unsupported parameter combinations with
        // IllegalArgumentException, and that exception escapes this constructor; a record that
        // failed to initialize reports so through getState.
        audioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
    }

    /**
     * 原始API
     *
     * @param audioData
     * @param offsetInBytes
     * @param sizeInBytes
     * @return
     */
    @Override
    public final int read(byte[] audioData, int offsetInBytes, int sizeInBytes) {
        // Returns the number of bytes read or a negative platform error code, so callers must test
        // the sign before using the buffer.
        return audioRecord.read(audioData, offsetInBytes, sizeInBytes);
    }

    @Override
    public final void setRecordPositionUpdateListener(AudioRecord.OnRecordPositionUpdateListener listener) {
        audioRecord.setRecordPositionUpdateListener(listener);
    }

    @Override
    public final void startRecording() throws IllegalStateException {
        audioRecord.startRecording();
    }

    /**
     * Android 6.0新增API
     *
     * @param audioData
     * @param offsetInBytes
     * @param sizeInBytes
     * @param readMode
     * @return
     */
    @RequiresApi(Build.VERSION_CODES.M)
    @Override
    public final int read(@NonNull byte[] audioData, int offsetInBytes, int sizeInBytes, int readMode) {
        // readMode chooses between blocking until sizeInBytes bytes have arrived and returning at
        // once with whatever is available.
        return audioRecord.read(audioData, offsetInBytes, sizeInBytes, readMode);
    }

    /**
     * 原始API
     *
     * @param listener
     * @param handler
     */
    @Override
    public final void setRecordPositionUpdateListener(AudioRecord.OnRecordPositionUpdateListener listener, Handler handler) {
        // Listener callbacks are delivered on the given handler's looper instead of the default
        // one.
        audioRecord.setRecordPositionUpdateListener(listener, handler);
    }

    @Override
    public final void startRecording(MediaSyncEvent syncEvent) {
        // Recording begins only once the given synchronization event occurs.
        audioRecord.startRecording(syncEvent);
    }

    /**
     * 原始API
     *
     * @param audioData
     * @param offsetInShorts
     * @param sizeInShorts
     * @return
     */
    @Override
    public final int read(@NonNull short[] audioData, int offsetInShorts, int sizeInShorts) {
        return audioRecord.read(audioData, offsetInShorts, sizeInShorts);
    }

    /**
     * Android 6.0新增API
     *
     * @param audioData
     * @param offsetInShorts
     * @param sizeInShorts
     * @param readMode
     * @return
     */
    @RequiresApi(Build.VERSION_CODES.M)
    @Override
    public final int read(@NonNull short[] audioData, int offsetInShorts, int sizeInShorts, int readMode) {
        return audioRecord.read(audioData, offsetInShorts, sizeInShorts, readMode);
    }

    /**
     * Android 6.0新增API
     *
     * @param audioData
     * @param offsetInBytes
     * @param sizeInFloats
     * @param readMode
     * @return
     */
    @RequiresApi(Build.VERSION_CODES.M)
    @Override
    public final int read(@NonNull float[] audioData, int offsetInBytes, int sizeInFloats, int readMode) {
        // Float reads require the record to have been created with float PCM encoding.
        return audioRecord.read(audioData, offsetInBytes, sizeInFloats, readMode);
    }

    /**
     * 原始API
     *
     * @param audioBuffer
     * @param sizeInBytes
     * @return
     */
    @Override
    public final int read(@NonNull ByteBuffer audioBuffer, int sizeInBytes) {
        // Data is written into the direct ByteBuffer starting at its position, and that position
        // is not moved.
        return audioRecord.read(audioBuffer, sizeInBytes);
    }

    /**
     * Android 6.0新增API
     *
     * @param audioBuffer
     * @param sizeInBytes
     * @param readMode
     * @return
     */
    @RequiresApi(Build.VERSION_CODES.M)
    @Override
    public final int read(@NonNull ByteBuffer audioBuffer, int sizeInBytes, int readMode) {
        return audioRecord.read(audioBuffer, sizeInBytes, readMode);
    }

    @Override
    public final int getAudioFormat() {
        return audioRecord.getAudioFormat();
    }

    @Override
    public final int getAudioSessionId() {
        return audioRecord.getAudioSessionId();
    }

    @Override
    public final int getAudioSource() {
        return audioRecord.getAudioSource();
    }

    /**
     * Android 6.0新增API
     *
     * @return
     */
    @RequiresApi(Build.VERSION_CODES.M)
    @Override
    public final AudioFormat getFormat() {
        return audioRecord.getFormat();
    }

    @Override
    public final int getRecordingState() {
        return audioRecord.getRecordingState();
    }

    @Override
    public final int getSampleRate() {
        return audioRecord.getSampleRate();
    }

    @Override
    public final int getState() {
        return audioRecord.getState();
    }

    @Override
    public final void release() {
        // Frees the native recording resources; the wrapped object must not be used after this
        // call, and the field is not cleared here.
        audioRecord.release();
    }

    @Override
    public final void stop() throws IllegalStateException {
        // The platform throws IllegalStateException when the record was never successfully
        // initialized.
        audioRecord.stop();
    }
}
