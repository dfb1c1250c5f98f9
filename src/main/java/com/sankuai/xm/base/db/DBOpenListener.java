/*
 * Callbacks run when a database is created or its schema version moves up or down.
 */
package com.sankuai.xm.base.db;

public interface DBOpenListener {
    void onCreate(DBDatabase db);

    void onUpgrade(DBDatabase db, int oldVersion, int newVersion);

    void onDowngrade(DBDatabase db, int oldVersion, int newVersion);
}
