// Stand-in for CameraX's BufferProvider (CameraX is not served): where recorded audio goes.
package androidx.camera.video.internal;

public interface BufferProvider<T> {
}
