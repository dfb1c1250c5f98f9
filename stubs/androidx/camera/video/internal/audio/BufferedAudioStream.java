// Stand-in for CameraX's BufferedAudioStream (CameraX is not served): keeps the callback and its executor.
package androidx.camera.video.internal.audio;

import java.util.concurrent.Executor;

public final class BufferedAudioStream implements AudioStream {
    AudioStreamCallback callback;
    Executor callbackExecutor;

    public static void c(BufferedAudioStream stream, AudioStreamCallback callback, Executor executor) {
        stream.callback = callback;
        stream.callbackExecutor = executor;
    }
}
