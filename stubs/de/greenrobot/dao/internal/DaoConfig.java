// Stand-in for greenDAO's per-DAO config: the database and the DAO class it serves.
package de.greenrobot.dao.internal;

import android.database.sqlite.SQLiteDatabase;

public final class DaoConfig {
    public final SQLiteDatabase db;
    public final Class<?> daoClass;

    public DaoConfig(SQLiteDatabase db, Class<?> daoClass) {
        this.db = db;
        this.daoClass = daoClass;
    }
}
