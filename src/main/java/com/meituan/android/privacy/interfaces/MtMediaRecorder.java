/*
 * Declares a recorder contract mirroring android.media.MediaRecorder for audio and video capture,
 * tagged as a whole with RequiresPermission("Microphone"). Calls must follow the platform
 * recorder's state order: sources, then setOutputFormat, then encoders, sizes and the output file,
 * then prepare, start, optional pause and resume, stop, and finally reset or release. A call out
 * of that order throws IllegalStateException. setCamera takes this package's MtCamera instead of
 * an android.hardware.Camera.
 */
package com.meituan.android.privacy.interfaces;

import android.media.AudioRouting;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.Surface;

import java.io.IOException;

@RequiresPermission("Microphone")
public interface MtMediaRecorder {
    void setPreviewDisplay(Surface sv);

    void setAudioSource(int audio_source) throws IllegalStateException;

    void setVideoSource(int video_source) throws IllegalStateException;

    void setOutputFormat(int output_format) throws IllegalStateException;

    void setVideoSize(int width, int height) throws IllegalStateException;

    void setVideoFrameRate(int rate) throws IllegalStateException;

    void setCaptureRate(double fps);

    void setAudioEncoder(int audio_encoder) throws IllegalStateException;

    void setVideoEncoder(int video_encoder) throws IllegalStateException;

    void setOutputFile(String path) throws IllegalStateException ;

    void addOnRoutingChangedListener(AudioRouting.OnRoutingChangedListener listener, Handler handler);

    void removeOnRoutingChangedListener(AudioRouting.OnRoutingChangedListener listener);

    void pause() throws IllegalStateException;

    void resume() throws IllegalStateException;

    void setOrientationHint(int degrees);

    void setLocation(float latitude, float longitude);

    /**
     * The limits are in milliseconds and bytes. Reaching either one stops recording and is
     * reported through the OnInfoListener.
     */
    void setMaxDuration(int max_duration_ms)throws IllegalArgumentException;

    void setMaxFileSize(long max_filesize_bytes) throws IllegalArgumentException;

    void setAudioChannels(int numChannels);

    void setAudioSamplingRate(int samplingRate);

    void setAudioEncodingBitRate(int bitRate);

    void setCamera(MtCamera c);

    void setProfile(CamcorderProfile profile);

    void setVideoEncodingBitRate(int bitRate);

    void setVideoEncodingProfileLevel(int type, int level);

    void setOnInfoListener(MediaRecorder.OnInfoListener listener);

    void setOnErrorListener(MediaRecorder.OnErrorListener listener);

    Surface getSurface();

    void prepare() throws IllegalStateException, IOException ;

    void start() throws IllegalStateException;

    void stop() throws IllegalStateException;

    /**
     * Returns the largest absolute amplitude sampled since the previous call to this method.
     */
    int getMaxAmplitude() throws IllegalStateException;

    void reset();

    void release();
}
