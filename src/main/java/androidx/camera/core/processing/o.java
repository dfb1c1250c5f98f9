/*
 * Defers one single-argument surface action, chosen by kind, on an untyped target that run() casts
 * to the type each case needs; a target of the wrong type throws ClassCastException only when the
 * task runs.
 */
package androidx.camera.core.processing;

import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class o implements Runnable {
    public final int kind;
    public final Object target;

    public o(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kinds 0 to 4 each have a case; any other value treats the target as a processor node.
        switch (this.kind) {
            default: {
                SurfaceProcessorNode.c((SurfaceProcessorNode)this.target);
                return;
            }
            case 4: {
                DefaultSurfaceProcessor.l((DefaultSurfaceProcessor)this.target);
                return;
            }
            case 3: {
                DefaultSurfaceProcessor.a((CallbackToFutureAdapter.Completer)this.target);
                return;
            }
            case 2: {
                ((SurfaceRequest)this.target).willNotProvideSurface();
                return;
            }
            case 1: {
                ((SurfaceOutput)this.target).close();
                return;
            }
            case 0: {
                ((SurfaceEdge.SettableSurface)this.target).decrementUseCount();
                return;
            }
        }
    }
}
