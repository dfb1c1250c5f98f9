/*
 * Single null-safe emptiness check for lists; a null list counts as empty, so callers need no
 * separate null test.
 */
package com.sankuai.waimai.foundation.utils;

import java.util.List;

/**
 * Description: 提供 可以容纳多个元素的集合的相关常用方法。
 *
 */
public final class CollectionUtils {

    /**
     * 判断集合为null或者为空
     */
    public static <T> boolean isEmpty(List<T> collection) {
        return collection == null || collection.isEmpty();
    }
}
