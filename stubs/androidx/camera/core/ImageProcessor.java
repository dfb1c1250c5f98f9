// Stand-in for CameraX's ImageProcessor (CameraX is not served): post-processing of a captured image.
package androidx.camera.core;

public interface ImageProcessor {
    Response process(Request request) throws ImageCaptureException;

    interface Request {
    }

    interface Response {
    }
}
