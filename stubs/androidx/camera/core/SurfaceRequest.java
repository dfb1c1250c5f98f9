// Stand-in for CameraX's SurfaceRequest (CameraX is not served): a camera's request for a surface to
// draw into; the stand-in processors provide none.
package androidx.camera.core;

public class SurfaceRequest {
    private boolean willNotProvide;

    /** Tells the camera no surface will come; true the first time. */
    public boolean willNotProvideSurface() {
        boolean first = !willNotProvide;
        willNotProvide = true;
        return first;
    }

    public interface TransformationInfoListener {
        void onTransformationInfoUpdate(TransformationInfo transformationInfo);
    }

    public static final class TransformationInfo {
        public final int rotationDegrees;

        public TransformationInfo(int rotationDegrees) {
            this.rotationDegrees = rotationDegrees;
        }
    }
}
