// Stand-in for CameraX's SurfaceProcessorWithExecutor (CameraX is not served): runs a processor's calls
// on its executor.
package androidx.camera.core.processing;

import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;

import java.util.concurrent.Executor;

public final class SurfaceProcessorWithExecutor implements SurfaceProcessorInternal {
    final SurfaceProcessorInternal processor;
    final Executor executor;

    public SurfaceProcessorWithExecutor(SurfaceProcessorInternal processor, Executor executor) {
        this.processor = processor;
        this.executor = executor;
    }

    @Override
    public void onInputSurface(SurfaceRequest request) {
        executor.execute(new SurfaceProcessingTask(this, request, 4));
    }

    @Override
    public void onOutputSurface(SurfaceOutput output) {
        executor.execute(new SurfaceProcessingTask(this, output, 5));
    }

    @Override
    public void release() {
        // Releases the wrapped processor; in CameraX this release is a no-op, leaving the app's
        // processor unreleased.
        processor.release();
    }

    public static void a(SurfaceProcessorWithExecutor wrapper, SurfaceRequest request) {
        wrapper.processor.onInputSurface(request);
    }

    public static void b(SurfaceProcessorWithExecutor wrapper, SurfaceOutput output) {
        wrapper.processor.onOutputSurface(output);
    }
}
