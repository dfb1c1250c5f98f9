// Stand-in for CameraX's InternalImageProcessor (CameraX is not served): runs the app's image processor
// and completes with its response.
package androidx.camera.core.processing;

import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProcessor;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class InternalImageProcessor {
    final ImageProcessor processor;

    public InternalImageProcessor(ImageProcessor processor) {
        this.processor = processor;
    }

    public static void a(InternalImageProcessor internal, ImageProcessor.Request request,
                         CallbackToFutureAdapter.Completer completer) {
        try {
            completer.set(internal.processor.process(request));
        } catch (ImageCaptureException e) {
            completer.setException(e);
        }
    }
}
