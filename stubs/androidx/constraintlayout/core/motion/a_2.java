// Stands in for an R8-merged helper class (a string outline) that its callers share.
package androidx.constraintlayout.core.motion;

public final class a_2 {
    private a_2() {
    }

    /** The three parts as one text. */
    public static String v(String a, int b, String c) {
        return a + b + c;
    }
}
