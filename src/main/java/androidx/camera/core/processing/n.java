/*
 * Runs one of three static actions on a stored edge, chosen by kind.
 */
package androidx.camera.core.processing;

public final class n implements Runnable {
    public final int kind;
    public final SurfaceEdge edge;

    public n(SurfaceEdge surfaceEdge, int kind) {
        this.kind = kind;
        this.edge = surfaceEdge;
    }

    @Override
    public final void run() {
        // Kind 0 calls e and 2 calls c; 1 and any other value, such as 3, both call d.
        int i = this.kind;
        if (i == 0) {
            SurfaceEdge.e(this.edge);
        } else if (i != 1) {
            if (i != 2) {
                SurfaceEdge.d(this.edge);
            } else {
                SurfaceEdge.c(this.edge);
            }
        } else {
            SurfaceEdge.d(this.edge);
        }
    }
}
