// Stand-in for CameraX's DynamicRange (CameraX is not served): the stand-in renders standard range only.
package androidx.camera.core;

public final class DynamicRange {
    public static final DynamicRange SDR = new DynamicRange();
}
