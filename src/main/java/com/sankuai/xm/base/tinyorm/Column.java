/*
 * Describes one table column: its name, a numeric type code, an optional primary-key marker, and
 * nullability, which defaults to true.
 */
package com.sankuai.xm.base.tinyorm;

public class Column {
    public String columnName;
    public int type;
    public Id primaryKey;

    public boolean nullable;

    public Column(String name, int type) {
        this.columnName = name;
        this.type = type;
        this.primaryKey = null;
        this.nullable = true;
    }

    public static class Id {
        public boolean autoIncrement;
    }
}
