// Stand-in for CameraX's SurfaceEdge (CameraX is not served): the link between a surface's producer and
// its consumer, counting who still uses the surface.
package androidx.camera.core.processing;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.ArrayList;
import java.util.List;

public final class SurfaceEdge {
    final List<Runnable> onInvalidated = new ArrayList<>();
    boolean closed;
    boolean connected = true;

    /** Disconnects the consumer without closing the edge. */
    public static void c(SurfaceEdge edge) {
        edge.connected = false;
    }

    /** Closes the edge. */
    public static void d(SurfaceEdge edge) {
        edge.closed = true;
        edge.connected = false;
    }

    /** Tells the listeners the surface must be made again. */
    public static void e(SurfaceEdge edge) {
        for (Runnable listener : new ArrayList<>(edge.onInvalidated)) {
            listener.run();
        }
    }

    public static final class SettableSurface {
        int useCount;
        CallbackToFutureAdapter.Completer<Void> terminationCompleter;

        public void decrementUseCount() {
            if (useCount > 0) {
                useCount--;
            }
            if (useCount == 0 && terminationCompleter != null) {
                terminationCompleter.set(null);
            }
        }

        public static Object d(SettableSurface surface, CallbackToFutureAdapter.Completer completer) {
            surface.terminationCompleter = completer;
            return "SettableFuture hashCode: " + surface.hashCode();
        }
    }
}
