// Stand-in for CameraX's WaitForRepeatingRequestStart (CameraX is not served): holds the completer that
// the repeating request's start completes.
package androidx.camera.camera2.internal.compat.workaround;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class WaitForRepeatingRequestStart {
    CallbackToFutureAdapter.Completer<Void> startCompleter;

    public static Object a(WaitForRepeatingRequestStart w, CallbackToFutureAdapter.Completer completer) {
        w.startCompleter = completer;
        return "WaitForRepeatingRequestStart[getStartStreamFuture]";
    }
}
