package com.dianping.nvtunnelkit.utils;

import java.util.Collection;

public class CollectionUtils {
    /**
     * 集合是否为空
     * @param collection 集合
     * @return 是否为空集合
     */
    public static boolean isNullOrEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * 集合是否不为空
     * @param collection 集合
     * @return 是否非空集合
     */
    public static boolean isNotEmpty(Collection collection) {
        return !isNullOrEmpty(collection);
    }

    /**
     * 获取集合大小
     * @param collection 集合
     * @return 大小
     */
    public static int sizeOf(Collection collection) {
        // A null collection counts as size 0, the same as isNullOrEmpty, so callers need no
        // separate null check.
        if(collection == null) return 0;
        return collection.size();
    }
}
