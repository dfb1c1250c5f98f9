// Stand-in for CameraX's SurfaceProcessorInternal (CameraX is not served): a processor between the
// camera's surfaces and the use cases' ones.
package androidx.camera.core.processing;

import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;

public interface SurfaceProcessorInternal {
    void onInputSurface(SurfaceRequest request);

    void onOutputSurface(SurfaceOutput output);

    void release();
}
