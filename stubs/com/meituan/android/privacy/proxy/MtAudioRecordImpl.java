// Stands in for the privacy SDK's AudioRecord proxy: recording starts only while the caller holds
// "Microphone"; everything else goes to the platform through the default wrapper.
package com.meituan.android.privacy.proxy;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaSyncEvent;
import android.os.Handler;

import com.meituan.android.privacy.interfaces.MtAudioRecord;
import com.meituan.android.privacy.interfaces.def.DefAudioRecord;

import java.nio.ByteBuffer;

public class MtAudioRecordImpl implements MtAudioRecord {
    private static final String[] MICROPHONE = {"Microphone"};
    public final String callerName;
    public final DefAudioRecord system;
    public final MtSystemCallManager callManager = new MtSystemCallManager();

    public MtAudioRecordImpl(String callerName, int audioSource, int sampleRateInHz, int channelConfig,
                             int audioFormat, int bufferSizeInBytes) {
        this.callerName = callerName;
        this.system = new DefAudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
    }

    @Override
    public void startRecording() throws IllegalStateException {
        callManager.invokeSystemCall("ar.sRecording", callerName, MICROPHONE, () -> {
            system.startRecording();
            return null;
        });
    }

    @Override
    public void startRecording(MediaSyncEvent syncEvent) {
        callManager.invokeSystemCall("ar.sRecording", callerName, MICROPHONE, () -> {
            system.startRecording(syncEvent);
            return null;
        });
    }

    @Override public AudioFormat getFormat() { return system.getFormat(); }
    @Override public int getAudioSource() { return system.getAudioSource(); }
    @Override public int getState() { return system.getState(); }
    @Override public int getRecordingState() { return system.getRecordingState(); }
    @Override public int getAudioFormat() { return system.getAudioFormat(); }
    @Override public int getSampleRate() { return system.getSampleRate(); }
    @Override public int getAudioSessionId() { return system.getAudioSessionId(); }
    @Override public void setRecordPositionUpdateListener(AudioRecord.OnRecordPositionUpdateListener listener, Handler handler) { system.setRecordPositionUpdateListener(listener, handler); }
    @Override public void setRecordPositionUpdateListener(AudioRecord.OnRecordPositionUpdateListener listener) { system.setRecordPositionUpdateListener(listener); }
    @Override public void stop() throws IllegalStateException { system.stop(); }
    @Override public void release() { system.release(); }
    @Override public int read(short[] audioData, int offsetInShorts, int sizeInShorts) { return system.read(audioData, offsetInShorts, sizeInShorts); }
    @Override public int read(byte[] audioData, int offsetInBytes, int sizeInBytes) { return system.read(audioData, offsetInBytes, sizeInBytes); }
    @Override public int read(float[] audioData, int offsetInFloats, int sizeInFloats, int readMode) { return system.read(audioData, offsetInFloats, sizeInFloats, readMode); }
    @Override public int read(short[] audioData, int offsetInShorts, int sizeInShorts, int readMode) { return system.read(audioData, offsetInShorts, sizeInShorts, readMode); }
    @Override public int read(ByteBuffer audioBuffer, int sizeInBytes) { return system.read(audioBuffer, sizeInBytes); }
    @Override public int read(byte[] audioData, int offsetInBytes, int sizeInBytes, int readMode) { return system.read(audioData, offsetInBytes, sizeInBytes, readMode); }
    @Override public int read(ByteBuffer audioBuffer, int sizeInBytes, int readMode) { return system.read(audioBuffer, sizeInBytes, readMode); }
}
