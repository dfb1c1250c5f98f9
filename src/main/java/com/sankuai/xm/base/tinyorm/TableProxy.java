/*
 * Per-entity adapter: builds the Table schema, converts instances to ContentValues or where
 * clauses, and reads them from a Cursor.
 */
package com.sankuai.xm.base.tinyorm;

import android.content.ContentValues;
import android.database.Cursor;

public interface TableProxy<T> {
    Table create(T entityInstance);
    ContentValues insert(T instance);
    ContentValues update(T instance, String[] fields);
    String where(T instance);
    T query(Cursor cursor);
}
