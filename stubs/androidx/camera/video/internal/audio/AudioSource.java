// Stand-in for CameraX's AudioSource (CameraX is not served; video recording is not part of the app):
// keeps its buffer provider and callback, tells errors to the callback and completes its release.
package androidx.camera.video.internal.audio;

import androidx.camera.video.internal.BufferProvider;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.Executor;

public final class AudioSource {
    BufferProvider bufferProvider;
    AudioSourceCallback callback;
    Executor callbackExecutor;
    CallbackToFutureAdapter.Completer<Void> releaseCompleter;
    boolean released;

    public interface AudioSourceCallback {
        void onError(Throwable t);
    }

    public static void a(AudioSource source, AudioSourceCallback callback) {
        source.callback = callback;
    }

    public static Object c(AudioSource source, CallbackToFutureAdapter.Completer completer) {
        source.releaseCompleter = completer;
        return "AudioSource-release";
    }

    public static void d(AudioSource source, CallbackToFutureAdapter.Completer completer) {
        source.released = true;
        source.bufferProvider = null;
        completer.set(null);
    }

    public static void h(AudioSource source, BufferProvider provider) {
        source.bufferProvider = provider;
    }

    public static void j(AudioSource source, Executor executor, AudioSourceCallback callback) {
        source.callbackExecutor = executor;
        source.callback = callback;
    }

    public static void l(AudioSourceCallback callback, Throwable t) {
        callback.onError(t);
    }
}
