// Stand-in for CameraX's DefaultSurfaceProcessor, its OpenGL renderer (CameraX is not served; a renderer
// is not rebuilt): it draws nothing, so it provides no input surface and keeps its outputs until release.
package androidx.camera.core.processing;

import androidx.camera.core.DynamicRange;
import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.ArrayList;
import java.util.List;

public final class DefaultSurfaceProcessor implements SurfaceProcessorInternal {
    final List<SurfaceOutput> outputs = new ArrayList<>();
    boolean released;

    @Override
    public void onInputSurface(SurfaceRequest request) {
        // Runs at once on the calling thread and declines the request through d; CameraX's
        // processor instead posts the work to its GL thread and provides a texture-backed input
        // surface.
        new SurfaceProcessingTask(this, request, 3).run();
    }

    @Override
    public void onOutputSurface(SurfaceOutput output) {
        new SurfaceProcessingTask(this, output, 2).run();
    }

    @Override
    public void release() {
        new o(this, 4).run();
    }

    /** A snapshot asked for; the stand-in draws no frame, so it completes with none. */
    public static final class PendingSnapshot {
        final CallbackToFutureAdapter.Completer<Void> completer;

        public PendingSnapshot(CallbackToFutureAdapter.Completer<Void> completer) {
            this.completer = completer;
        }
    }

    public static void a(CallbackToFutureAdapter.Completer completer) {
        completer.set(null);
    }

    public static void c(DefaultSurfaceProcessor processor, SurfaceOutput output) {
        if (processor.released) {
            output.close();
        } else {
            processor.outputs.add(output);
        }
    }

    public static void d(DefaultSurfaceProcessor processor, SurfaceRequest request) {
        request.willNotProvideSurface();
    }

    public static Object e(DefaultSurfaceProcessor processor, DynamicRange range, ShaderProvider shader,
                           CallbackToFutureAdapter.Completer completer) {
        k(processor, range, shader, completer);
        return "Init GlRenderer";
    }

    /** The renderer's no-op frame listener. */
    public static void f() {
    }

    public static void h(DefaultSurfaceProcessor processor, PendingSnapshot snapshot) {
        snapshot.completer.set(null);
    }

    public static void j(DefaultSurfaceProcessor processor, Runnable task, Runnable onReleased) {
        if (processor.released) {
            onReleased.run();
        } else {
            task.run();
        }
    }

    public static void k(DefaultSurfaceProcessor processor, DynamicRange range, ShaderProvider shader,
                         CallbackToFutureAdapter.Completer completer) {
        // Completes at once with no OpenGL setup; CameraX initializes its GL renderer here and
        // fails the completer if that setup throws.
        completer.set(null);
    }

    public static void l(DefaultSurfaceProcessor processor) {
        processor.released = true;
        for (SurfaceOutput output : processor.outputs) {
            output.close();
        }
        processor.outputs.clear();
    }
}
