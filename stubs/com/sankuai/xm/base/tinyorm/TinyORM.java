// Stands in for the IM SDK's small ORM: creates tables from the proxies and moves entities in and out of a DBDatabase.
package com.sankuai.xm.base.tinyorm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sankuai.xm.base.db.DBDatabase;

public class TinyORM {
    private static final TinyORM INSTANCE = new TinyORM();
    public final TableManager tableManager = new TableManager();
    public final SQLBuilder sqlBuilder = new SQLBuilder(tableManager);

    public static TinyORM getInstance() {
        return INSTANCE;
    }

    public void createTable(DBDatabase db, Class<?> entityClass) {
        db.execSQL(sqlBuilder.createTableSql(entityClass));
        String[] indexes = sqlBuilder.createIndexSql(entityClass);
        if (indexes != null) {
            for (String sql : indexes) {
                db.execSQL(sql);
            }
        }
    }

    public String tableName(Class<?> entityClass) {
        return tableManager.getTable(entityClass).name;
    }

    public Object parse(Class<?> entityClass, Cursor cursor) {
        return tableManager.getProxy(entityClass).query(cursor);
    }

    public <T> T fromCursor(Class<T> entityClass, Cursor cursor) {
        return entityClass.cast(parse(entityClass, cursor));
    }

    private ContentValues values(Object entity) {
        return tableManager.getProxyFor(entity).insert(entity);
    }

    public long insert(DBDatabase db, Object entity) {
        return db.insert(tableManager.getTableFor(entity).name, null, values(entity));
    }

    public long insertOrReplace(DBDatabase db, Object entity) {
        return db.insertWithOnConflict(tableManager.getTableFor(entity).name, null, values(entity),
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public int update(DBDatabase db, Object entity, String[] columns) {
        ContentValues values = tableManager.getProxyFor(entity).update(entity, columns);
        return db.update(tableManager.getTableFor(entity).name, values, sqlBuilder.whereClause(entity), null);
    }

    public int delete(DBDatabase db, Object entity) {
        return db.delete(tableManager.getTableFor(entity).name, sqlBuilder.whereClause(entity), null);
    }
}
