// Stand-in for CameraX's CameraDeviceCompat (CameraX is not served): its wrapper passes camera2 device
// state callbacks on to the wrapped callback through an executor (runnables h and b_2).
package androidx.camera.camera2.internal.compat;

import android.hardware.camera2.CameraDevice;

import java.util.concurrent.Executor;

public final class CameraDeviceCompat {
    private CameraDeviceCompat() {
    }

    public static final class StateCallbackExecutorWrapper extends CameraDevice.StateCallback {
        final Executor executor;
        final CameraDevice.StateCallback callback;

        public StateCallbackExecutorWrapper(Executor executor, CameraDevice.StateCallback callback) {
            this.executor = executor;
            this.callback = callback;
        }

        @Override
        public void onOpened(CameraDevice camera) {
            executor.execute(new h(this, camera, 0));
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            executor.execute(new h(this, camera, 1));
        }

        @Override
        public void onClosed(CameraDevice camera) {
            executor.execute(new h(this, camera, 2));
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            executor.execute(new b_2(this, camera, error, 1));
        }

        public static void d(StateCallbackExecutorWrapper w, CameraDevice camera) {
            w.callback.onOpened(camera);
        }

        public static void a(StateCallbackExecutorWrapper w, CameraDevice camera) {
            w.callback.onDisconnected(camera);
        }

        public static void b(StateCallbackExecutorWrapper w, CameraDevice camera) {
            w.callback.onClosed(camera);
        }

        public static void c(StateCallbackExecutorWrapper w, CameraDevice camera, int error) {
            w.callback.onError(camera, error);
        }
    }
}
