/*
 * Wraps a platform MediaRecorder behind the MtMediaRecorder interface. The recorder is created
 * only when a helper check on "Microphone" succeeds at construction. After that, every call is
 * forwarded only while the recorder exists. Setters, listener registration, reset and release go
 * straight to the recorder. Pause, prepare, resume, start and stop are instead handed to an
 * MtSystemCallManager as SystemCall callbacks, each tagged with a key, the business tag and
 * "Microphone". The recorder field is the shared state: when it is null, each method does nothing
 * and the getters return 0 or null.
 */
package com.meituan.android.privacy.proxy;

import android.media.AudioRouting;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;

import androidx.annotation.RequiresApi;

import com.meituan.android.privacy.interfaces.MtCamera;
import com.meituan.android.privacy.interfaces.MtMediaRecorder;

import java.io.IOException;

/**
 * Proxy for android.media.MediaRecorder; the recorder is only created when the
 * microphone permission check passes.
 */
public class MtMediaRecorderImpl implements MtMediaRecorder {

    /**
     * Null when the constructor's helper call returned false, or after release. Each method tests
     * it first, so a null recorder turns every call into a no-op instead of an exception.
     */
    public android.media.MediaRecorder recorder = null;
    /**
     * One manager per wrapper, created in the constructor; only the five lifecycle methods go
     * through it.
     */
    public MtSystemCallManager callManager;
    /**
     * Passed unchanged to the constructor's helper call and to every callManager.d call.
     */
    public String bizTag;
    
    public MtMediaRecorderImpl(String bizTag) {
        this.bizTag = bizTag;
        this.callManager = new MtSystemCallManager();
        // The check runs only once. If it returns false here, the recorder stays null for the life
        // of this object, because no other method creates one.
        if (PermissionHelperWithLog.a("Microphone", bizTag, "c_media")) {
            this.recorder = new android.media.MediaRecorder();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    @Override
    public final void addOnRoutingChangedListener(AudioRouting.OnRoutingChangedListener listener,
                                                  Handler handler) {
        // Registers directly, without the call manager. With no recorder, the listener is dropped
        // and never fires.
        if (this.recorder != null) {
            this.recorder.addOnRoutingChangedListener(listener, handler);
        }
    }

    @Override
    public final int getMaxAmplitude()
            throws IllegalStateException {
        if (this.recorder != null)
            return this.recorder.getMaxAmplitude();
        // A missing recorder reports 0, the same value a real recorder gives for silence, so
        // callers cannot tell the two cases apart from the result.
        return 0;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final Surface getSurface() {
        if (this.recorder != null)
            return this.recorder.getSurface();
        // Callers that use this as an input surface must handle null when no recorder exists.
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public final void pause()
            throws IllegalStateException {
        if (this.recorder != null) {
            // The recorder field is read again inside call(), when the manager runs the callback,
            // not at the moment this null check passed. All five lifecycle methods pass the same
            // final false argument.
            callManager.d("md.pause", this.bizTag, new String[]{"Microphone"}, new MtSystemCallManager.SystemCall() {
                @Override
                public Object call() {
                    MtMediaRecorderImpl.this.recorder.pause();
                    return null;
                }
            }, false);
        }
    }

    @Override
    public final void prepare()
            throws IllegalStateException, IOException {
        if (this.recorder != null) {
            // Any IOException from prepare is caught and printed inside the call, then rethrown
            // to the caller of this method once the call returns.
            final IOException[] prepareError = new IOException[1];
            callManager.d("md.prepare", this.bizTag, new String[]{"Microphone"}, new MtSystemCallManager.SystemCall() {
                @Override
                public Object call() {
                    try {
                        MtMediaRecorderImpl.this.recorder.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                        prepareError[0] = e;
                    }
                    return null;
                }
            }, false);
            // The slot stays null if prepare succeeded or if the callback never ran, and in both
            // cases this method returns normally.
            if (prepareError[0] != null) {
                throw prepareError[0];
            }
        }
    }

    @Override
    public final void release() {
        if (this.recorder != null) {
            this.recorder.release();
            // Clearing the field after release makes every later call a no-op, so this wrapper
            // cannot record again.
            this.recorder = null;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    @Override
    public final void removeOnRoutingChangedListener(AudioRouting.OnRoutingChangedListener listener) {
        if (this.recorder != null)
            this.recorder.removeOnRoutingChangedListener(listener);
    }

    @Override
    public final void reset() {
        // Unlike release, reset keeps the recorder, so it can be configured again afterwards.
        if (this.recorder != null) this.recorder.reset();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public final void resume()
            throws IllegalStateException {
        if (this.recorder != null) {
            callManager.d("md.resume", this.bizTag, new String[]{"Microphone"}, new MtSystemCallManager.SystemCall() {
                @Override
                public Object call() {
                    MtMediaRecorderImpl.this.recorder.resume();
                    return null;
                }
            }, false);
        }
    }

    @Override
    public final void setAudioChannels(int numChannels) {
        // Like the other setters, a value given while no recorder exists is discarded rather than
        // stored for later.
        if (this.recorder != null) this.recorder.setAudioChannels(numChannels);
    }

    @Override
    public final void setAudioEncoder(int audio_encoder)
            throws IllegalStateException {
        if (this.recorder != null) this.recorder.setAudioEncoder(audio_encoder);
    }

    @Override
    public final void setAudioEncodingBitRate(int bitRate) {
        if (this.recorder != null) this.recorder.setAudioEncodingBitRate(bitRate);
    }

    @Override
    public final void setAudioSamplingRate(int samplingRate) {
        if (this.recorder != null) this.recorder.setAudioSamplingRate(samplingRate);
    }

    @Override
    public final void setAudioSource(int audio_source)
            throws IllegalStateException {
        if (this.recorder != null) this.recorder.setAudioSource(audio_source);
    }

    @Override
    public final void setCamera(MtCamera c) {
        // c.getCamera() is evaluated only when a recorder exists; with a recorder present and a
        // null c, this throws NullPointerException.
        if (this.recorder != null) this.recorder.setCamera(c.getCamera());
    }

    @Override
    public final void setCaptureRate(double fps) {
        if (this.recorder != null) this.recorder.setCaptureRate(fps);
    }

    @Override
    public final void setLocation(float latitude, float longitude) {
        if (this.recorder != null) this.recorder.setLocation(latitude, longitude);
    }

    @Override
    public final void setMaxDuration(int max_duration_ms)
            throws IllegalArgumentException {
        if (this.recorder != null) this.recorder.setMaxDuration(max_duration_ms);
    }

    @Override
    public final void setMaxFileSize(long max_filesize_bytes)
            throws IllegalArgumentException {
        if (this.recorder != null) this.recorder.setMaxFileSize(max_filesize_bytes);
    }

    @Override
    public final void setOnErrorListener(android.media.MediaRecorder.OnErrorListener l) {
        if (this.recorder != null) this.recorder.setOnErrorListener(l);
    }

    @Override
    public final void setOnInfoListener(android.media.MediaRecorder.OnInfoListener listener) {
        if (this.recorder != null) this.recorder.setOnInfoListener(listener);
    }

    @Override
    public final void setOrientationHint(int degrees) {
        if (this.recorder != null) this.recorder.setOrientationHint(degrees);
    }

    @Override
    public final void setOutputFile(String path)
            throws IllegalStateException {
        if (this.recorder != null) this.recorder.setOutputFile(path);
    }

    @Override
    public final void setOutputFormat(int output_format)
            throws IllegalStateException {
        // Ordering rules between the output format, sources and encoders are enforced by the
        // platform recorder, not by this wrapper.
        if (this.recorder != null) this.recorder.setOutputFormat(output_format);
    }

    @Override
    public final void setPreviewDisplay(Surface sv) {
        if (this.recorder != null) this.recorder.setPreviewDisplay(sv);
    }

    @Override
    public final void setProfile(android.media.CamcorderProfile profile) {
        if (this.recorder != null) this.recorder.setProfile(profile);
    }

    @Override
    public final void setVideoEncoder(int video_encoder)
            throws IllegalStateException {
        if (this.recorder != null) this.recorder.setVideoEncoder(video_encoder);
    }

    @Override
    public final void setVideoEncodingBitRate(int bitRate) {
        if (this.recorder != null) this.recorder.setVideoEncodingBitRate(bitRate);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public final void setVideoEncodingProfileLevel(int profile, int level) {
        if (this.recorder != null)
            this.recorder.setVideoEncodingProfileLevel(profile, level);
    }

    @Override
    public final void setVideoFrameRate(int rate)
            throws IllegalStateException {
        if (this.recorder != null) this.recorder.setVideoFrameRate(rate);
    }

    @Override
    public final void setVideoSize(int width, int height)
            throws IllegalStateException {
        if (this.recorder != null) this.recorder.setVideoSize(width, height);
    }

    @Override
    public final void setVideoSource(int video_source)
            throws IllegalStateException {
        if (this.recorder != null) this.recorder.setVideoSource(video_source);
    }

    @Override
    public final void start()
            throws IllegalStateException {
        if (this.recorder != null) {
            // Follows the same pattern as pause, prepare, resume and stop, each under its own key
            // string.
            callManager.d("md.start", this.bizTag, new String[]{"Microphone"}, new MtSystemCallManager.SystemCall() {
                @Override
                public Object call() {
                    MtMediaRecorderImpl.this.recorder.start();
                    return null;
                }
            }, false);
        }
    }

    @Override
    public final void stop()
            throws IllegalStateException {
        if (this.recorder != null) {
            // An IllegalStateException from recorder.stop is not caught in this callback, unlike
            // the IOException in prepare. Whether it reaches the caller depends on callManager.d.
            callManager.d("md.stop", this.bizTag, new String[]{"Microphone"}, new MtSystemCallManager.SystemCall() {
                @Override
                public Object call() {
                    MtMediaRecorderImpl.this.recorder.stop();
                    return null;
                }
            }, false);
        }
    }
}
