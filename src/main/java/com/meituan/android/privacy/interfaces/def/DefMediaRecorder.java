/*
 * Wraps one android.media.MediaRecorder, created in the constructor, behind the MtMediaRecorder
 * interface and forwards each call unchanged. Unlike the other wrappers here, it has no null
 * fallback: the recorder is final and always present, and every platform exception, including the
 * declared IllegalStateException, reaches the caller. Callers must therefore follow
 * MediaRecorder's own state order. Sources come first, then setOutputFormat, then encoders, sizes
 * and the output file, then prepare, start and stop, and finally release.
 */
package com.meituan.android.privacy.interfaces.def;

import android.media.AudioRouting;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;

import androidx.annotation.RequiresApi;

import com.meituan.android.privacy.interfaces.MtCamera;
import com.meituan.android.privacy.interfaces.MtMediaRecorder;

import java.io.IOException;

public class DefMediaRecorder implements MtMediaRecorder {
    /**
     * Final and created once; after release it can no longer be used, and the wrapper offers no
     * way to create a new one.
     */
    public final MediaRecorder mediaRecorder;

    public DefMediaRecorder() {
        mediaRecorder = new MediaRecorder();
    }
    @Override
    public final void setAudioSource(int audio_source) throws IllegalStateException {
        // Sources must be set before setOutputFormat; calling this afterwards throws
        // IllegalStateException.
        mediaRecorder.setAudioSource(audio_source);
    }
    @Override
    public final void setVideoSource(int video_source) throws IllegalStateException {
        mediaRecorder.setVideoSource(video_source);
    }
    @Override
    public final void setOutputFormat(int output_format) throws IllegalStateException {
        // Must come after the source setters and before the encoder setters, setVideoSize,
        // setVideoFrameRate and prepare.
        mediaRecorder.setOutputFormat(output_format);
    }

    @Override
    public final void setCaptureRate(double fps) {
        // Sets the rate at which frames are captured, separate from setVideoFrameRate; a capture
        // rate below the playback frame rate gives time-lapse output.
        mediaRecorder.setCaptureRate(fps);
    }
    @Override
    @RequiresApi(api = Build.VERSION_CODES.P)
    public final void addOnRoutingChangedListener(AudioRouting.OnRoutingChangedListener listener,
                                            Handler handler) {
        mediaRecorder.addOnRoutingChangedListener(listener, handler);
    }
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final Surface getSurface() {
        return mediaRecorder.getSurface();
    }
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public final void pause() throws IllegalStateException {
        mediaRecorder.pause();
    }
    @Override
    public final void prepare() throws IllegalStateException, IOException {
        // Checks the configuration made so far; IOException reports a problem with the output,
        // such as an unusable file path.
        mediaRecorder.prepare();
    }
    @Override
    public final void release() {
        // Frees the native recorder; every later call on mediaRecorder is invalid.
        mediaRecorder.release();
    }
    @Override
    @RequiresApi(api = Build.VERSION_CODES.P)
    public final void removeOnRoutingChangedListener(AudioRouting.OnRoutingChangedListener listener) {
        mediaRecorder.removeOnRoutingChangedListener(listener);
    }
    @Override
    public final void reset() {
        // Returns the recorder to its initial state so the configuration sequence can start again,
        // unlike release, which ends its use.
        mediaRecorder.reset();
    }
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public final void resume() throws IllegalStateException {
        mediaRecorder.resume();
    }
    @Override
    public final void setAudioChannels(int numChannels) {
        mediaRecorder.setAudioChannels(numChannels);
    }
    @Override
    public final void setAudioEncoder(int audio_encoder) throws IllegalStateException {
        mediaRecorder.setAudioEncoder(audio_encoder);
    }
    @Override
    public final void setAudioEncodingBitRate(int bitRate) {
        mediaRecorder.setAudioEncodingBitRate(bitRate);
    }
    @Override
    public final void setAudioSamplingRate(int samplingRate) {
        mediaRecorder.setAudioSamplingRate(samplingRate);
    }
    @Override
    public final void setCamera(MtCamera camera) {
        // Unwraps the MtCamera to the platform camera through getCamera; a null camera argument
        // throws NullPointerException here before MediaRecorder is reached.
        mediaRecorder.setCamera(camera.getCamera());
    }
    @Override
    public final void setLocation(float latitude, float longitude) {
        // Values are in degrees and are stored as metadata in the output; the platform rejects a
        // latitude outside -90 to 90 or a longitude outside -180 to 180 with
        // IllegalArgumentException.
        mediaRecorder.setLocation(latitude, longitude);
    }
    @Override
    public final void setMaxDuration(int max_duration_ms) throws IllegalArgumentException {
        mediaRecorder.setMaxDuration(max_duration_ms);
    }
    @Override
    public final void setMaxFileSize(long max_filesize_bytes) throws IllegalArgumentException {
        mediaRecorder.setMaxFileSize(max_filesize_bytes);
    }
    @Override
    public final void setOnErrorListener(MediaRecorder.OnErrorListener l) {
        mediaRecorder.setOnErrorListener(l);
    }
    @Override
    public final void setOnInfoListener(MediaRecorder.OnInfoListener listener) {
        mediaRecorder.setOnInfoListener(listener);
    }
    @Override
    public final void setOrientationHint(int degrees) {
        // degrees must be 0, 90, 180 or 270; the platform rejects other values.
        mediaRecorder.setOrientationHint(degrees);
    }
    @Override
    public final void setOutputFile(String path) throws IllegalStateException {
        mediaRecorder.setOutputFile(path);
    }
    @Override
    public final void setPreviewDisplay(Surface sv) {
        mediaRecorder.setPreviewDisplay(sv);
    }
    @Override
    public final void setProfile(CamcorderProfile profile) {
        mediaRecorder.setProfile(profile);
    }
    @Override
    public final void setVideoEncoder(int video_encoder) throws IllegalStateException {
        mediaRecorder.setVideoEncoder(video_encoder);
    }
    @Override
    public final void setVideoEncodingBitRate(int bitRate) {
        mediaRecorder.setVideoEncodingBitRate(bitRate);
    }
    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void setVideoEncodingProfileLevel(int profile, int level) {
        mediaRecorder.setVideoEncodingProfileLevel(profile, level);
    }
    @Override
    public final void setVideoFrameRate(int rate) throws IllegalStateException {
        mediaRecorder.setVideoFrameRate(rate);
    }
    @Override
    public final void setVideoSize(int width, int height) throws IllegalStateException {
        mediaRecorder.setVideoSize(width, height);
    }
    @Override
    public final void start() throws IllegalStateException {
        mediaRecorder.start();
    }
    @Override
    public final void stop() throws IllegalStateException {
        // The platform throws RuntimeException when no valid data was recorded, for example when
        // stop is called right after start.
        mediaRecorder.stop();
    }
    @Override
    public final int getMaxAmplitude() throws IllegalStateException {
        // Returns the largest sampled amplitude since the previous call, so the first call after
        // start returns 0.
        return mediaRecorder.getMaxAmplitude();
    }
}
