// Stand-in for CameraX's LiveDataObservable (CameraX is not served): an observable value whose fetch
// completes with the value it holds.
package androidx.camera.core.impl;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class LiveDataObservable<T> {
    T value;

    public static Object d(LiveDataObservable observable, CallbackToFutureAdapter.Completer completer) {
        completer.set(observable.value);
        return observable + " [fetch@" + System.identityHashCode(completer) + "]";
    }
}
