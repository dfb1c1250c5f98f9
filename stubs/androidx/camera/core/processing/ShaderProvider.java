// Stand-in for CameraX's ShaderProvider (CameraX is not served): the stand-in renderer uses no shader.
package androidx.camera.core.processing;

public interface ShaderProvider {
}
