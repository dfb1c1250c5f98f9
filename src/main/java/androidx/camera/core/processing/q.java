/*
 * Adapts a stored target to two callback interfaces; as a future resolver it hands the completer
 * to a settable surface when kind is 0, or to a surface output for any other kind.
 */
package androidx.camera.core.processing;

import androidx.camera.core.SurfaceRequest;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.Map;

public final class q
implements CallbackToFutureAdapter.Resolver,
SurfaceRequest.TransformationInfoListener {
    public final int kind;
    public final Object target;

    public q(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        if (this.kind != 0) {
            return SurfaceOutputImpl.b((SurfaceOutputImpl)this.target, completer);
        }
        return SurfaceEdge.SettableSurface.d((SurfaceEdge.SettableSurface)this.target, completer);
    }

    @Override
    public final void onTransformationInfoUpdate(SurfaceRequest.TransformationInfo transformationInfo) {
        SurfaceProcessorNode.a((Map)this.target, transformationInfo);
    }
}
