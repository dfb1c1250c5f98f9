// Stand-in for CameraX's CameraSelector (CameraX is not served): picks the host camera facing one way.
package androidx.camera.core;

import android.hardware.camera2.CameraCharacteristics;

public final class CameraSelector {
    public static final int LENS_FACING_FRONT = 0;
    public static final int LENS_FACING_BACK = 1;

    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector(LENS_FACING_BACK);
    public static final CameraSelector DEFAULT_FRONT_CAMERA = new CameraSelector(LENS_FACING_FRONT);

    private final int lensFacing;

    private CameraSelector(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    public int getLensFacing() {
        return lensFacing;
    }

    /** Whether a camera2 LENS_FACING value is the one this selector asks for. */
    public boolean matches(Integer camera2Facing) {
        int wanted = lensFacing == LENS_FACING_BACK ? CameraCharacteristics.LENS_FACING_BACK
                : CameraCharacteristics.LENS_FACING_FRONT;
        return camera2Facing != null && camera2Facing == wanted;
    }
}
