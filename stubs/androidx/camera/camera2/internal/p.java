// Stand-in for androidx.camera.camera2.internal.p, an R8-merged helper of the shipped app: the outlined
// "message + throwable's message" string builder.
package androidx.camera.camera2.internal;

public final class p {
    private p() {
    }

    /** The message with the throwable's message appended. */
    public static String c(Throwable t, StringBuilder sb) {
        return android.support.v4.media.a_2.y(t, sb);
    }
}
