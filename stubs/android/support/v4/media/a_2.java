// Stand-in for android.support.v4.media.a_2, the R8-merged helper class of the shipped app: the
// string building, logging and list helpers that the compiler outlined from its callers.
package android.support.v4.media;

import android.util.Log;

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

    public static StringBuilder w(String a, Object b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }

    public static String h(String a, String b) {
        return a + b;
    }

    public static String f(String a, int b) {
        return a + b;
    }

    public static String g(String a, long b) {
        return a + b;
    }

    public static String i(String a, String b, String c) {
        return a + b + c;
    }

    public static String k(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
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

    /** Logs the message, with the throwable's message appended, under tag. */
    public static void z(Throwable t, StringBuilder message, String tag) {
        Log.e(tag, message.append(t == null ? null : t.getMessage()).toString(), t);
    }

    public static String p(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    /** Logs prefix + value under tag. */
    public static void A(String prefix, Object value, String tag) {
        Log.d(tag, prefix + value);
    }

    /** The n-th element from the end (1 = last). */
    public static Object C(List<?> list, int fromEnd) {
        return list.get(list.size() - fromEnd);
    }

    /** Linear step: (a - b) * c + d. */
    public static float b(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }
}
