// Stand-in for CameraX's CameraCaptureSessionCompat (CameraX is not served): its wrappers pass camera2
// session callbacks on to the wrapped callback through an executor (runnables a_2, b_2 and f).
package androidx.camera.camera2.internal.compat;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import java.util.concurrent.Executor;

public final class CameraCaptureSessionCompat {
    private CameraCaptureSessionCompat() {
    }

    /**
     * This stub forwards only progressed, completed, failed and sequence-aborted events.
     * onCaptureStarted, onCaptureSequenceCompleted and onCaptureBufferLost fall through to the
     * empty CaptureCallback defaults and never reach the wrapped callback, unlike CameraX, whose
     * wrapper forwards them through the executor as well.
     */
    public static final class CaptureCallbackExecutorWrapper extends CameraCaptureSession.CaptureCallback {
        final Executor executor;
        final CameraCaptureSession.CaptureCallback callback;

        public CaptureCallbackExecutorWrapper(Executor executor, CameraCaptureSession.CaptureCallback callback) {
            this.executor = executor;
            this.callback = callback;
        }

        @Override
        public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
            executor.execute(new a_2(this, session, request, partialResult, 0));
        }

        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
            executor.execute(new a_2(this, session, request, result, 1));
        }

        @Override
        public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
            executor.execute(new a_2(this, session, request, failure, 2));
        }

        @Override
        public void onCaptureSequenceAborted(CameraCaptureSession session, int sequenceId) {
            executor.execute(new b_2(this, session, sequenceId, 0));
        }

        public static void b(CaptureCallbackExecutorWrapper w, CameraCaptureSession s, CaptureRequest r, CaptureResult result) {
            w.callback.onCaptureProgressed(s, r, result);
        }

        public static void f(CaptureCallbackExecutorWrapper w, CameraCaptureSession s, CaptureRequest r, TotalCaptureResult result) {
            w.callback.onCaptureCompleted(s, r, result);
        }

        public static void g(CaptureCallbackExecutorWrapper w, CameraCaptureSession s, CaptureRequest r, CaptureFailure failure) {
            w.callback.onCaptureFailed(s, r, failure);
        }

        public static void c(CaptureCallbackExecutorWrapper w, CameraCaptureSession s, int sequenceId) {
            w.callback.onCaptureSequenceAborted(s, sequenceId);
        }
    }

    /**
     * onSurfacePrepared is not overridden here, so it never reaches the wrapped callback, unlike
     * CameraX, which forwards it through the executor too.
     */
    public static final class StateCallbackExecutorWrapper extends CameraCaptureSession.StateCallback {
        final Executor executor;
        final CameraCaptureSession.StateCallback callback;

        public StateCallbackExecutorWrapper(Executor executor, CameraCaptureSession.StateCallback callback) {
            this.executor = executor;
            this.callback = callback;
        }

        @Override
        public void onConfigured(CameraCaptureSession session) {
            executor.execute(new f(this, session, 0));
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            executor.execute(new f(this, session, 1));
        }

        @Override
        public void onReady(CameraCaptureSession session) {
            executor.execute(new f(this, session, 2));
        }

        @Override
        public void onActive(CameraCaptureSession session) {
            executor.execute(new f(this, session, 3));
        }

        @Override
        public void onCaptureQueueEmpty(CameraCaptureSession session) {
            executor.execute(new f(this, session, 4));
        }

        @Override
        public void onClosed(CameraCaptureSession session) {
            executor.execute(new f(this, session, 5));
        }

        public static void e(StateCallbackExecutorWrapper w, CameraCaptureSession s) {
            w.callback.onConfigured(s);
        }

        public static void c(StateCallbackExecutorWrapper w, CameraCaptureSession s) {
            w.callback.onConfigureFailed(s);
        }

        public static void d(StateCallbackExecutorWrapper w, CameraCaptureSession s) {
            w.callback.onReady(s);
        }

        public static void b(StateCallbackExecutorWrapper w, CameraCaptureSession s) {
            w.callback.onActive(s);
        }

        public static void f(StateCallbackExecutorWrapper w, CameraCaptureSession s) {
            w.callback.onCaptureQueueEmpty(s);
        }

        public static void g(StateCallbackExecutorWrapper w, CameraCaptureSession s) {
            w.callback.onClosed(s);
        }
    }
}
