// Stands in for the IM SDK's one-column condition builder ("col in (...)", "col = ..."); values are escaped as SQL literals.
package com.sankuai.xm.im.cache;

import android.database.DatabaseUtils;

import java.util.Collection;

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
