/*
 * Turns the Table metadata that TableManager registers for an entity class into SQLite statements.
 * createTableSql walks the columns in stored order, appending a storage class and inline key and
 * NOT NULL markers, then a composite PRIMARY KEY clause when there are several keys.
 * createIndexSql emits one statement per Index, and whereClause delegates to the entity's
 * TableProxy; each returns null when nothing is available.
 */
package com.sankuai.xm.base.tinyorm;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class SQLBuilder {
    public TableManager tableManager;

    public SQLBuilder(TableManager tableManager) {
        this.tableManager = tableManager;
    }

    /**
     * 根据Entity组建create table语句
     */
    public final String createTableSql(Class<?> entityClass) {
        // getTable registers the class on first use, so this call may load its proxy by
        // reflection.
        Table table = tableManager.getTable(entityClass);
        if (null == table) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE ").append("TABLE IF NOT EXISTS ").append(table.name).append("(");
        // Decides whether the key goes inline on its column (one key) or as a trailing table
        // constraint (several keys).
        boolean singlePrimary = table.primaryKeys.size() == 1;
        LinkedHashMap<String, Column> columns = table.columns;
        for (String key : columns.keySet()) {
            Column column = columns.get(key);
            sb.append(column.columnName);
            // map the column's type code to a SQLite storage class
            switch (column.type) {
                case 1:
                case 10:
                    sb.append(" TEXT ");
                    break;
                case 2:
                case 5:
                case 6:
                case 7:
                case 8:
                case 11:
                    sb.append(" INTEGER ");
                    break;
                case 3:
                case 4:
                    sb.append(" REAL ");
                    break;
                default:
                    sb.append(" BLOB ");
                    break;
            }
            //primaryKey
            if (null != column.primaryKey) {
                // With two or more keys nothing is written here, so AUTOINCREMENT can only appear
                // for a single key.
                if (singlePrimary) {
                    sb.append("PRIMARY KEY ");
                    if (column.primaryKey.autoIncrement) {
                        sb.append("AUTOINCREMENT ");
                    }
                }
            }
            //nullable
            if (!column.nullable) {
                sb.append("NOT NULL ");
            }
            // Every column ends with ", "; the cleanup after the loop removes the last separator.
            sb.append(", ");
        }
        if (table.primaryKeys.size() > 1) {
            sb.append("PRIMARY KEY ").append("(");
            for (Column column: table.primaryKeys) {
                sb.append(column.columnName).append(", ");
            }
            // deleteCharAt removes only the comma and leaves the space, so keys a and b give
            // "PRIMARY KEY (a, b )".
            sb.deleteCharAt(sb.lastIndexOf(", "));
            sb.append(")");
        } else {
            // With zero or one key, only the comma after the last column is removed before the
            // closing parenthesis.
            sb.deleteCharAt(sb.lastIndexOf(", "));
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * 根据Index生成create index语句
     */
    public final String[] createIndexSql(Class<?> entityClass) {
        Table table = tableManager.getTable(entityClass);
        if (null == table) {
            return null;
        }
        LinkedList<Table.Index> indexes = table.indexes;
        // Unlike the missing-table case, an empty index list also yields null rather than an empty
        // array.
        if (indexes == null || indexes.isEmpty()) {
            return null;
        }
        String[] res = new String[indexes.size()];
        int num = 0;
        for (Table.Index index : indexes) {
            StringBuilder sb = new StringBuilder();
            String indexName = index.name;
            String keyName = index.columnName;
            boolean unique = index.unique;
            sb.append("CREATE ");
            if (unique) {
                sb.append("UNIQUE ");
            }
            sb.append("INDEX IF NOT EXISTS ").append(indexName).append(" ").append("ON ")
                    .append(table.name).append("(").append(keyName).append(")");
            // Each statement ends with a semicolon, e.g. "CREATE UNIQUE INDEX IF NOT EXISTS idx ON
            // t(c);".
            res[num] = sb.append(";").toString();
            num++;
        }
        return res;
    }

    /**
     * 根据Entity组建where sql 字句
     */
    public final String whereClause(Object entity) {
        TableProxy proxy = tableManager.getProxyFor(entity);
        if (null == proxy) {
            return null;
        }
        return proxy.where(entity);
    }

}
