// Stand-in for the dynamic delivery SDK's small collection helpers.
package com.meituan.met.mercury.load.utils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class DDUtils {
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isCollectionEmpty(Collection<?> c) {
        return isEmpty(c);
    }

    public static boolean a(Collection<?> c) {
        return isEmpty(c);
    }

    public static boolean isEmptyMap(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isMapEmpty(Map<?, ?> m) {
        return isEmptyMap(m);
    }

    /** The last element, or null for an empty list. */
    public static <T> T b(List<T> list) {
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
