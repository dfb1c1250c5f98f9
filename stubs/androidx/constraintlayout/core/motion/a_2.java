// Stands in for an R8-merged helper class (string, map, file and builder outlines) that its callers share.
package androidx.constraintlayout.core.motion;

import java.util.HashMap;
import java.util.List;

public final class a_2 {
    private a_2() {
    }

    /** The element {@code fromEnd} places from the end of the list. */
    public static Object c(List<?> list, int fromEnd) {
        return list.get(list.size() - fromEnd);
    }

    public static HashMap r(String k1, Object v1, String k2, Object v2) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(k1, v1);
        map.put(k2, v2);
        return map;
    }

    /** The three parts as one text. */
    public static String v(String a, int b, String c) {
        return a + b + c;
    }
}
