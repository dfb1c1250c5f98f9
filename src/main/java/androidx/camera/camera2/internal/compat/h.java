/*
 * Runnable that replays a camera-device state event by passing the stored wrapper and device to a
 * static method of CameraDeviceCompat.StateCallbackExecutorWrapper: kind 0 calls d, kind 1 calls
 * a, and any other kind calls b.
 */
package androidx.camera.camera2.internal.compat;

import android.hardware.camera2.CameraDevice;

public final class h implements Runnable {
    public final int kind;
    public final CameraDeviceCompat.StateCallbackExecutorWrapper wrapper;

    public final CameraDevice cameraDevice;

    public h(CameraDeviceCompat.StateCallbackExecutorWrapper wrapper, CameraDevice cameraDevice, int kind) {
        this.kind = kind;
        this.wrapper = wrapper;
        this.cameraDevice = cameraDevice;
    }

    @Override
    public final void run() {
        // Unknown kinds are not rejected; for example kind 5 falls to the default and calls b.
        switch (kind) {
            case 0:
                CameraDeviceCompat.StateCallbackExecutorWrapper.d(wrapper, cameraDevice);
                break;
            case 1:
                CameraDeviceCompat.StateCallbackExecutorWrapper.a(wrapper, cameraDevice);
                break;
            default:
                CameraDeviceCompat.StateCallbackExecutorWrapper.b(wrapper, cameraDevice);
                break;
        }
    }
}
