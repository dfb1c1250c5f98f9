// Stand-in for NeoHybrid's collection checks.
package com.meituan.android.neohybrid.protocol.utils;

import java.util.Collection;
import java.util.Map;

public class ListUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
