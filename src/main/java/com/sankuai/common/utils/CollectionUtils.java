/*
 * Treats a null list and an empty list alike, returning true for either.
 */
package com.sankuai.common.utils;

import java.util.List;

public class CollectionUtils {
    public static <T> boolean isNullOrEmpty(List<T> list) {
        return list == null || list.isEmpty();
    }
}
