/*
 * Null-tolerant helpers for arrays and collections; toNonNullList relies on isArrayEmpty before
 * filtering out null elements.
 */
package com.sankuai.waimai.foundation.utils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;

public class ArrayUtil {
    @Nullable
    public static <T> ArrayList<T> toNonNullList(T[] ts) {
        // Null or zero-length input returns null rather than an empty list.
        if (isArrayEmpty(ts)) {
            return null;
        }
        ArrayList<T> notNullCouponIdList = new ArrayList<T>();
        for (T value : ts) {
            if (null != value) {
                notNullCouponIdList.add(value);
            }
        }
        // If every element was null, for example {null, null}, the result is null too, so callers
        // never receive an empty list.
        return notNullCouponIdList.isEmpty() ? null : notNullCouponIdList;
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return null == collection || collection.isEmpty();
    }

    public static boolean isArrayEmpty(Object[] objs) {
        return null == objs || 0 == objs.length;
    }
}
