/*
 * Packs one capture-callback event into a Runnable so it can run later, then replays it through a
 * static method of CaptureCallbackExecutorWrapper chosen by kind. The session and request pass
 * through as given, while result is stored untyped and cast to the type the chosen branch expects.
 */
package androidx.camera.camera2.internal.compat;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

public final class a_2 implements Runnable {
    public final int kind;
    public final CameraCaptureSessionCompat.CaptureCallbackExecutorWrapper wrapper;
    public final CameraCaptureSession cameraCaptureSession;
    public final CaptureRequest captureRequest;
    /**
     * Holds a CaptureResult for kind 0, a TotalCaptureResult for kind 1 and a CaptureFailure for
     * any other kind; a mismatch throws ClassCastException only when run executes.
     */
    public final Object result;

    public a_2(CameraCaptureSessionCompat.CaptureCallbackExecutorWrapper wrapper,
                            CameraCaptureSession cameraCaptureSession,
                            CaptureRequest captureRequest, Object result, int kind) {
        this.kind = kind;
        this.wrapper = wrapper;
        this.cameraCaptureSession = cameraCaptureSession;
        this.captureRequest = captureRequest;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                CameraCaptureSessionCompat.CaptureCallbackExecutorWrapper.b(wrapper, cameraCaptureSession, captureRequest, (CaptureResult) result);
                break;
            case 1:
                CameraCaptureSessionCompat.CaptureCallbackExecutorWrapper.f(wrapper, cameraCaptureSession, captureRequest, (TotalCaptureResult) result);
                break;
            default:
                CameraCaptureSessionCompat.CaptureCallbackExecutorWrapper.g(wrapper, cameraCaptureSession, captureRequest, (CaptureFailure) result);
                break;
        }
    }
}
