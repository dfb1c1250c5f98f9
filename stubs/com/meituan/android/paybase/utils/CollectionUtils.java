// Stand-in for the pay base's collection helpers.
package com.meituan.android.paybase.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CollectionUtils {
    public interface Predicate<T> {
        boolean test(T item);
    }

    public interface Consumer<T> {
        void accept(T item);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return isEmptyMap(map);
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /** Same as isEmpty. */
    public static boolean a(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean a(Map<?, ?> map) {
        return isEmptyMap(map);
    }

    /** Same as isEmpty (older name). */
    public static boolean b(Map<?, ?> map) {
        return isEmptyMap(map);
    }

    /** A list of the items. */
    @SafeVarargs
    public static <T> List<T> a(T... items) {
        return items == null ? new ArrayList<T>() : new ArrayList<>(Arrays.asList(items));
    }

    public static boolean isEmptyMap(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /** Same as isEmptyMap. */
    public static boolean isMapEmpty(Map<?, ?> map) {
        return isEmptyMap(map);
    }

    public static <T> void forEach(Collection<T> collection, Consumer<T> action) {
        if (collection != null) {
            for (T item : new ArrayList<>(collection)) {
                action.accept(item);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> boolean removeIf(Collection<T> collection, Predicate predicate) {
        boolean removed = false;
        if (collection != null) {
            for (Iterator<T> it = collection.iterator(); it.hasNext(); ) {
                if (predicate.test(it.next())) {
                    it.remove();
                    removed = true;
                }
            }
        }
        return removed;
    }

    /** The list as given (callers use it only as a check point). */
    public static <T> List<T> d(List<T> list) {
        return list;
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /** Removes the null items of the list in place. */
    public static <T> java.util.List<T> removeNullElements(java.util.List<T> list) {
        if (list != null) {
            list.removeAll(java.util.Collections.singleton(null));
        }
        return list;
    }
}
