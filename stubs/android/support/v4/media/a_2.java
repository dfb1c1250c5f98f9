// Stand-in for android.support.v4.media.a_2, the R8-merged helper class of the shipped app: the
// string building, logging and list helpers that the compiler outlined from its callers.
package android.support.v4.media;

import java.util.List;

public final class a_2 {

    private a_2() {
    }

    /** new StringBuilder(prefix). */
    public static StringBuilder s(String prefix) {
        return new StringBuilder(prefix);
    }

    public static StringBuilder v(String a, String b) {
        return new StringBuilder(a).append(b);
    }

    public static String h(String a, String b) {
        return a + b;
    }

    public static String f(String a, int b) {
        return a + b;
    }

    /** The message with the throwable's message appended. */
    public static String y(Throwable t, StringBuilder sb) {
        return sb.append(t == null ? null : t.getMessage()).toString();
    }

    /** The message with the throwable itself (class and message) appended. */
    public static String e(Throwable t, StringBuilder sb) {
        return sb.append(t).toString();
    }

    /** Prints the throwable's trace and starts the message the caller completes. */
    public static StringBuilder r(Throwable t, String prefix) {
        if (t != null) {
            t.printStackTrace();
        }
        return new StringBuilder(prefix);
    }

    /** The n-th element from the end (1 = last). */
    public static Object C(List<?> list, int fromEnd) {
        return list.get(list.size() - fromEnd);
    }
}
