// Stand-in for androidx.camera.core.k, an R8-merged helper of the shipped app: an outlined string builder.
package androidx.camera.core;

public final class k {
    private k() {
    }

    /** a + value + b, left open for more appends. */
    public static StringBuilder a(String a, long value, String b) {
        return new StringBuilder(a).append(value).append(b);
    }
}
