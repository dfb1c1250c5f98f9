/*
 * A Runnable that holds a target and one argument and, when run, passes both to a static method
 * chosen by kind, so surface-processing steps can be queued on an executor. Kinds 0, 2 and 3 go to
 * DefaultSurfaceProcessor, kind 1 goes to SurfaceOutputImpl, and kind 4 and any other value go to
 * SurfaceProcessorWithExecutor.
 */
package androidx.camera.core.processing;

import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;

import java.util.concurrent.atomic.AtomicReference;

public final class SurfaceProcessingTask implements Runnable {

    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * Parameter order is target, argument, kind. The types must match the kind: for example, kind
     * 1 needs a SurfaceOutputImpl target and an AtomicReference argument, or run fails with
     * ClassCastException.
     */
    public SurfaceProcessingTask(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {

        // Each case only casts and forwards. Values other than 0 to 4 take the default branch.
        switch (this.kind) {
            case 0: {

                DefaultSurfaceProcessor processor0 = (DefaultSurfaceProcessor) target;
                DefaultSurfaceProcessor.PendingSnapshot pendingSnapshot = (DefaultSurfaceProcessor.PendingSnapshot) argument;

                DefaultSurfaceProcessor.h(processor0, pendingSnapshot);
                return;
            }
            case 1: {

                SurfaceOutputImpl output = (SurfaceOutputImpl) target;
                AtomicReference atomicReference = (AtomicReference) argument;

                SurfaceOutputImpl.a(output, atomicReference);
                return;
            }
            case 2: {

                DefaultSurfaceProcessor processor1 = (DefaultSurfaceProcessor) target;
                SurfaceOutput surfaceOutput = (SurfaceOutput) argument;

                DefaultSurfaceProcessor.c(processor1, surfaceOutput);
                return;
            }
            case 3: {

                DefaultSurfaceProcessor processor2 = (DefaultSurfaceProcessor) target;
                SurfaceRequest request = (SurfaceRequest) argument;

                DefaultSurfaceProcessor.d(processor2, request);
                return;
            }
            case 4: {

                SurfaceProcessorWithExecutor processorWithExecutor0 = (SurfaceProcessorWithExecutor) target;
                SurfaceRequest request_2 = (SurfaceRequest) argument;

                SurfaceProcessorWithExecutor.a(processorWithExecutor0, request_2);
                return;
            }
            default: {

                // Kind 5 and every other unlisted value end here, so the argument must be a
                // SurfaceOutput.
                SurfaceProcessorWithExecutor processorWithExecutor1 = (SurfaceProcessorWithExecutor) target;
                SurfaceOutput surfaceOutput_2 = (SurfaceOutput) argument;

                SurfaceProcessorWithExecutor.b(processorWithExecutor1, surfaceOutput_2);
                return;
            }
        }

    }

}
