/*
 * Runnable that replays a callback carrying an int value: kind 0 sends a capture session to
 * CaptureCallbackExecutorWrapper.c, and any other kind sends a camera device to
 * CameraDeviceCompat.StateCallbackExecutorWrapper.c.
 */
package androidx.camera.camera2.internal.compat;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;

public final class b_2 implements Runnable {
    public final int kind;
    /**
     * Both fields are typed Object so one class serves both wrapper types; despite its name,
     * cameraDevice holds a CameraCaptureSession when kind is 0.
     */
    public final Object wrapper;
    public final Object cameraDevice;

    public final int value;

    public b_2(Object wrapper, Object Object, int value, int kind) {
        this.kind = kind;
        this.wrapper = wrapper;
        this.cameraDevice = Object;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                CameraCaptureSessionCompat.CaptureCallbackExecutorWrapper.c((CameraCaptureSessionCompat.CaptureCallbackExecutorWrapper) wrapper,
                        (CameraCaptureSession) cameraDevice, value);
                break;
            default:
                CameraDeviceCompat.StateCallbackExecutorWrapper.c((CameraDeviceCompat.StateCallbackExecutorWrapper) wrapper,
                        (CameraDevice) cameraDevice, value);
                break;
        }
    }
}
