// Stand-in for the model SDK's greenDAO session: the database and the DAO configs its master registered.
package com.sankuai.meituan.model.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession {
    public final SQLiteDatabase db;
    public final Map<Class<?>, DaoConfig> daoConfigMap;

    public DaoSession(SQLiteDatabase db, Map<Class<?>, DaoConfig> daoConfigMap) {
        this.db = db;
        this.daoConfigMap = daoConfigMap;
    }
}
