// Stand-in for CameraX's CameraManagerCompat (CameraX is not served): its wrapper passes camera
// availability callbacks on to the wrapped callback through an executor (runnable i).
package androidx.camera.camera2.internal.compat;

import android.hardware.camera2.CameraManager;

import java.util.concurrent.Executor;

public final class CameraManagerCompat {
    private CameraManagerCompat() {
    }

    public static final class AvailabilityCallbackExecutorWrapper extends CameraManager.AvailabilityCallback {
        final Executor executor;
        final CameraManager.AvailabilityCallback callback;

        public AvailabilityCallbackExecutorWrapper(Executor executor, CameraManager.AvailabilityCallback callback) {
            this.executor = executor;
            this.callback = callback;
        }

        @Override
        public void onCameraAvailable(String cameraId) {
            // Forwards every event; CameraX's wrapper can be disabled and then drops events, which
            // this stub has no way to do.
            executor.execute(new i(this, cameraId, 0));
        }

        @Override
        public void onCameraUnavailable(String cameraId) {
            executor.execute(new i(this, cameraId, 1));
        }

        public static void c(AvailabilityCallbackExecutorWrapper w, String cameraId) {
            w.callback.onCameraAvailable(cameraId);
        }

        public static void b(AvailabilityCallbackExecutorWrapper w, String cameraId) {
            w.callback.onCameraUnavailable(cameraId);
        }
    }
}
