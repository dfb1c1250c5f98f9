// Stand-in for CameraX's AudioStream (CameraX is not served): a source of recorded audio.
package androidx.camera.video.internal.audio;

public interface AudioStream {
    interface AudioStreamCallback {
        void onSilenceStateChanged(boolean silenced);
    }
}
