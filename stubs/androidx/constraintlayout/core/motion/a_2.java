// Stands in for an R8-merged helper class (string, map, file and builder outlines) that its callers share.
package androidx.constraintlayout.core.motion;

import com.sankuai.meituan.retrofit2.Retrofit;

import java.io.File;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class a_2 {
    private a_2() {
    }

    /** A new set that several threads may read and add to (ABTestMonitor's reported keys). */
    public static <T> Set<T> s() {
        return ConcurrentHashMap.newKeySet();
    }

    public static StringBuilder s(String prefix) {
        return new StringBuilder(prefix);
    }

    /** Appends the three parts to the builder and returns the whole text. */
    public static String l(StringBuilder builder, String a, String b, String c) {
        return builder.append(a).append(b).append(c).toString();
    }

    /** Whether a file exists at the path. */
    public static boolean B(String path) {
        return new File(path).exists();
    }

    /** (base * scale + delta) / divisor: a delta-coded coordinate back in degrees. */
    public static double D(double base, double scale, double delta, double divisor) {
        return (base * scale + delta) / divisor;
    }

    public static Retrofit.Builder b(String baseUrl) {
        return new Retrofit.Builder().baseUrl(baseUrl);
    }

    /** The element {@code fromEnd} places from the end of the list. */
    public static Object c(List<?> list, int fromEnd) {
        return list.get(list.size() - fromEnd);
    }

    /** The string without {@code skip} characters at its start and {@code cut} at its end. */
    public static String e(String s, int cut, int skip) {
        return s.substring(skip, s.length() - cut);
    }

    /** The masked head in {@code sb}, then the string from {@code from} on. */
    public static String g(String s, int from, StringBuilder sb) {
        return sb.append(s.substring(from)).toString();
    }

    public static String i(String a, String b, String c) {
        return a + b + c;
    }

    public static String k(StringBuilder sb, String s, char c1, char c2) {
        return sb.append(s).append(c1).append(c2).toString();
    }

    public static void x(StringBuilder sb, String s, char c, String tail) {
        sb.append(s).append(c).append(tail);
    }

    public static HashMap q(String key, Object value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static HashMap r(String k1, Object v1, String k2, Object v2) {
        HashMap<String, Object> map = q(k1, v1);
        map.put(k2, v2);
        return map;
    }

    public static void t(int id, HashMap<String, Serializable> data, String idKey, String key, String value) {
        data.put(idKey, id);
        data.put(key, value);
    }

    public static void w(String tag, String text, PrintStream out) {
        out.println(tag + ": " + text);
    }

    /** A builder holding the five parts in order. */
    public static StringBuilder o(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    /** The three parts as one text. */
    public static String v(String a, int b, String c) {
        return a + b + c;
    }
}
