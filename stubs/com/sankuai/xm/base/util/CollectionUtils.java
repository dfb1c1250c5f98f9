// Stands in for the IM SDK's collection helpers (empty checks, sizes, list building, listener iteration).
package com.sankuai.xm.base.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class CollectionUtils {
    /** Visits one element; returning true stops the walk. */
    public interface EachCallback<T> {
        boolean run(T item);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean e(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean a(Collection<?> collection) {
        return isEmpty(collection);
    }

    @SafeVarargs
    public static <T> List<T> a(T... items) {
        return asList(items);
    }

    public static boolean isArrayEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    @SafeVarargs
    public static <T> List<T> asList(T... items) {
        return items == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(items));
    }

    public static <T> void forEach(Collection<T> items, EachCallback<T> callback) {
        if (items == null || callback == null) {
            return;
        }
        for (T item : new ArrayList<>(items)) {
            if (callback.run(item)) {
                return;
            }
        }
    }
}
