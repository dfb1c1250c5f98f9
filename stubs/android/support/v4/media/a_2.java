// Stand-in for android.support.v4.media.a_2, the R8-merged helper class of the shipped app: the
// string building and logging helpers that the compiler outlined from its callers.
package android.support.v4.media;

public final class a_2 {

    private a_2() {
    }

    /** The message with the throwable's message appended. */
    public static String y(Throwable t, StringBuilder sb) {
        return sb.append(t == null ? null : t.getMessage()).toString();
    }

    /** Prints the throwable's trace and starts the message the caller completes. */
    public static StringBuilder r(Throwable t, String prefix) {
        if (t != null) {
            t.printStackTrace();
        }
        return new StringBuilder(prefix);
    }
}
