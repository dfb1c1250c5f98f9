// Stand-in for CameraX's SurfaceProcessorNode (CameraX is not served): hands a processor its outputs and
// their rotation.
package androidx.camera.core.processing;

import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;

import java.util.Map;

public final class SurfaceProcessorNode {
    final SurfaceProcessorInternal processor;

    /**
     * Takes only the processor, unlike CameraX's constructor, which also takes the camera it works
     * for.
     */
    public SurfaceProcessorNode(SurfaceProcessorInternal processor) {
        this.processor = processor;
    }

    public static void a(Map outputs, SurfaceRequest.TransformationInfo info) {
        for (Object output : outputs.values()) {
            if (output instanceof SurfaceOutputImpl) {
                ((SurfaceOutputImpl) output).rotationDegrees = info.rotationDegrees;
            }
        }
    }

    public static void b(SurfaceProcessorNode node, SurfaceEdge edge, Map.Entry entry) {
        if (!edge.closed) {
            node.processor.onOutputSurface((SurfaceOutput) entry.getValue());
        }
    }

    public static void c(SurfaceProcessorNode node) {
        node.processor.release();
    }
}
