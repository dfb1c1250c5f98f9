/*
 * Null-tolerant emptiness test: a null collection counts as empty, as does one reporting isEmpty
 * or size zero.
 */
package com.meituan.passport.utils;

import java.util.Collection;

public class CollectionUtil {
    /**
     * 判断是否为空
     */
    public static boolean isEmpty(Collection tmpCollection) {

        if (tmpCollection == null || tmpCollection.isEmpty() || tmpCollection.size() == 0) {
            return true;
        }
        return false;
    }
}
