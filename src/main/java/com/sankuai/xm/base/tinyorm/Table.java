/*
 * Holds the schema of one entity's table: its name, entity class, primary-key columns, columns
 * keyed by name, and indexes, filled through the add and put methods.
 */
package com.sankuai.xm.base.tinyorm;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class Table {
    public String name;
    public Class entityClass;
    public LinkedList<Column> primaryKeys;
    /**
     * LinkedHashMap keeps insertion order, which fixes the column order in the generated CREATE
     * TABLE statement.
     */
    public LinkedHashMap<String, Column> columns;
    public LinkedList<Index> indexes;

    public Table(String name, final Class entityClass) {
        this.name = name;
        this.entityClass = entityClass;
        primaryKeys = new LinkedList<>();
        columns = new LinkedHashMap<>();
        indexes = new LinkedList<>();
    }

    public final void addPrimaryKey(Column column) {
        primaryKeys.add(column);
    }

    public final void putColumn(String key, Column column) {
        columns.put(key, column);
    }

    public final void addIndex(Index index) {
        indexes.add(index);
    }

    /**
     * Describes a single-column index; SQLBuilder emits it as CREATE [UNIQUE] INDEX IF NOT EXISTS
     * name ON table(column).
     */
    public static class Index {
        public String name;
        public String columnName;
        public boolean unique;
        public Index(String indexName, String columnName, boolean unique) {
            this.name = indexName;
            this.columnName = columnName;
            this.unique = unique;

        }
    }
}
