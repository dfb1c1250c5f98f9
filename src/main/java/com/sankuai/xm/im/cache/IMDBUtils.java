/*
 * Static helpers for SQL filter text that turn numeric varargs into sets of decimal strings and
 * join SQLParam clauses with AND.
 */
package com.sankuai.xm.im.cache;

import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.base.util.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class IMDBUtils {
    /**
     * Null or empty input gives an empty set, duplicates collapse and order is lost, e.g. (2, 1,
     * 2) gives {"1","2"}.
     */
    public static Set<String> intsToStringSet(int... ints) {
        Set<String> set = new HashSet<>();
        if (ints != null && ints.length > 0) {
            for (int i : ints) {
                set.add(i + "");
            }
        }
        return set;
    }

    public static Set<String> shortsToStringSet(short... shorts) {
        Set<String> set = new HashSet<>();
        if (shorts != null && shorts.length > 0) {
            for (short i : shorts) {
                // -1 yields an empty set
                if (i == -1) {
                    set.clear();
                    break;
                }
                set.add(i + "");
            }
        }
        return set;
    }

    /**
     * Null params and empty clauses are skipped, e.g. clauses "a=1", "", "b=2" give "a=1 AND b=2",
     * and no usable params give "".
     */
    public static String buildWhereClause(SQLParam... params) {
        StringBuilder sb = new StringBuilder();
        if (!CollectionUtils.isArrayEmpty(params)) {
            for (SQLParam p : params) {
                if (p != null) {
                    String clause = p.getClause();
                    if (!TextUtils.isEmpty(clause)) {
                        // AND is added only after some clause is already present, so the result
                        // never starts with it.
                        if (!sb.toString().isEmpty()) {
                            sb.append(" AND ");
                        }
                        sb.append(clause);
                    }
                }
            }
        }
        return sb.toString();
    }
}
