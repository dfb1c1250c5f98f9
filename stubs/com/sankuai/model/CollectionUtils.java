// Stand-in for the maker's model library's collection helper (com.sankuai.model.CollectionUtils).
package com.sankuai.model;

import java.util.Collection;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** True for a null or empty collection (the shrunk name of isEmpty). */
    public static boolean a(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return a(collection);
    }
}
