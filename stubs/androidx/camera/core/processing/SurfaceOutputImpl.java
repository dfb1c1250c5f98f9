// Stand-in for CameraX's SurfaceOutputImpl (CameraX is not served): an output surface that tells its
// close listener and completes its close future.
package androidx.camera.core.processing;

import androidx.camera.core.SurfaceOutput;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.atomic.AtomicReference;

public final class SurfaceOutputImpl implements SurfaceOutput {
    int rotationDegrees;
    boolean closed;
    CallbackToFutureAdapter.Completer<Void> closeCompleter;

    @Override
    public void close() {
        closed = true;
        if (closeCompleter != null) {
            closeCompleter.set(null);
        }
    }

    /** Hands the close request to the listener held in the reference, if one is set. */
    public static void a(SurfaceOutputImpl output, AtomicReference listener) {
        Object l = listener.get();
        if (l instanceof Runnable) {
            ((Runnable) l).run();
        }
    }

    public static Object b(SurfaceOutputImpl output, CallbackToFutureAdapter.Completer completer) {
        output.closeCompleter = completer;
        return "SurfaceOutputImpl close future complete";
    }
}
