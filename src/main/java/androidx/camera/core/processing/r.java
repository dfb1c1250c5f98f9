package androidx.camera.core.processing;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.camera.core.impl.utils.futures.Futures;

import com.google.common.util.concurrent.ListenableFuture;

public final class r {
    @NonNull
    public static ListenableFuture immediateNullFuture(SurfaceProcessorInternal surfaceProcessorInternal, @IntRange(from = 0, to = 100) int jpegQuality, @IntRange(from = 0, to = 359) int rotationDegrees) {
        return Futures.immediateFuture(null);
    }
}
