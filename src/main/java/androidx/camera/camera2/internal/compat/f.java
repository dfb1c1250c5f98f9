/*
 * Runnable that replays a capture-session state event later by calling one static method of
 * CameraCaptureSessionCompat.StateCallbackExecutorWrapper with the stored wrapper and session. The
 * kind given at construction picks the method: 0 calls e, 1 calls c, 2 calls d, 3 calls b, 4 calls
 * f, and any other value calls g.
 */
package androidx.camera.camera2.internal.compat;

import android.hardware.camera2.CameraCaptureSession;

public final class f implements Runnable {

    public final int kind;
    public final CameraCaptureSessionCompat.StateCallbackExecutorWrapper wrapper;
    public final CameraCaptureSession cameraCaptureSession;

    public f(CameraCaptureSessionCompat.StateCallbackExecutorWrapper wrapper, CameraCaptureSession cameraCaptureSession, int kind) {
        this.kind = kind;
        this.wrapper = wrapper;
        this.cameraCaptureSession = cameraCaptureSession;
    }

    @Override
    public final void run() {
        // An out-of-range kind, such as 7 or -1, is not rejected but lands in the default branch
        // and calls g.
        switch (kind) {
            case 0:
                CameraCaptureSessionCompat.StateCallbackExecutorWrapper.e(wrapper, cameraCaptureSession);
                break;
            case 1:
                CameraCaptureSessionCompat.StateCallbackExecutorWrapper.c(wrapper, cameraCaptureSession);
                break;
            case 2:
                CameraCaptureSessionCompat.StateCallbackExecutorWrapper.d(wrapper, cameraCaptureSession);
                break;
            case 3:
                CameraCaptureSessionCompat.StateCallbackExecutorWrapper.b(wrapper, cameraCaptureSession);
                break;
            case 4:
                CameraCaptureSessionCompat.StateCallbackExecutorWrapper.f(wrapper, cameraCaptureSession);
                break;
            default:
                CameraCaptureSessionCompat.StateCallbackExecutorWrapper.g(wrapper, cameraCaptureSession);
                break;
        }
    }
}
