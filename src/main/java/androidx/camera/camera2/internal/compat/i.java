/*
 * Runnable that replays a camera availability event for one camera id through
 * CameraManagerCompat.AvailabilityCallbackExecutorWrapper: kind 0 calls c and any other kind calls
 * b, each with the stored wrapper and id.
 */
package androidx.camera.camera2.internal.compat;

public final class i implements Runnable {
    public final int kind;
    public final CameraManagerCompat.AvailabilityCallbackExecutorWrapper wrapper;
    public final String id;

    public i(CameraManagerCompat.AvailabilityCallbackExecutorWrapper wrapper, String id, int kind) {
        this.kind = kind;
        this.wrapper = wrapper;
        this.id = id;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                CameraManagerCompat.AvailabilityCallbackExecutorWrapper.c(wrapper, id);
                break;
            default:
                CameraManagerCompat.AvailabilityCallbackExecutorWrapper.b(wrapper, id);
                break;
        }
    }
}
