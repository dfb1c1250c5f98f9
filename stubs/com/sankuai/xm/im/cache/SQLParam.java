// Stands in for the IM SDK's one-column condition builder ("col in (...)", "col = ..."); values are escaped as SQL literals.
package com.sankuai.xm.im.cache;

import android.database.DatabaseUtils;

import java.util.Collection;
import java.util.Collections;

public class SQLParam {
    private final String column;
    private final Collection<?> values;
    private final String operator;
    private final boolean not;

    public SQLParam(String column, Collection<?> values, String operator, boolean not) {
        this.column = column;
        this.values = values;
        this.operator = operator;
        this.not = not;
    }

    /** "column in (...)"; every value is escaped as an SQL literal (quoted or not). */
    public static SQLParam createIn(String column, Collection<String> values, boolean quoted) {
        return new SQLParam(column, values, "in", false);
    }

    /** "column op (value)", for example sts > ('100'). */
    public static SQLParam createCompare(String column, String value, String operator, boolean quoted) {
        return new SQLParam(column, Collections.singletonList(value), operator, false);
    }

    public static SQLParam createEqual(String column, String value, boolean quoted) {
        return createCompare(column, value, "=", quoted);
    }

    public String getClause() {
        StringBuilder sb = new StringBuilder(column).append(' ');
        if (not) {
            sb.append("not ");
        }
        sb.append(operator).append(" (");
        boolean first = true;
        for (Object value : values) {
            if (!first) {
                sb.append(',');
            }
            DatabaseUtils.appendEscapedSQLString(sb, String.valueOf(value));
            first = false;
        }
        return sb.append(')').toString();
    }
}
