/*
 * Tests whether a URL starts with any prefix in a list, returning false for a null URL or an empty
 * list.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import java.util.Iterator;
import java.util.List;

public class PriorityUtils {
    public static boolean startsWithAnyPrefix(String url, List<String> list) {
        if (url != null && !list.isEmpty()) {
            Iterator prefixes = list.iterator();
            while (prefixes.hasNext()) {
                // Stops at the first matching prefix.
                if (url.startsWith((String) prefixes.next())) {
                    return true;
                }
            }
        }
        return false;
    }
}
