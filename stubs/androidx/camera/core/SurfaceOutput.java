// Stand-in for CameraX's SurfaceOutput (CameraX is not served): a surface a processor draws into.
package androidx.camera.core;

public interface SurfaceOutput {
    void close();
}
