// Stand-in for greenDAO's schema master (the library is not served by the registry here): keeps the database and one config per registered DAO class.
package de.greenrobot.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractDaoMaster {
    public final SQLiteDatabase db;
    public final Map<Class<?>, DaoConfig> daoConfigMap = new HashMap<>();

    public AbstractDaoMaster(SQLiteDatabase db) {
        this.db = db;
    }

    public void registerDaoClass(Class<?> daoClass) {
        daoConfigMap.put(daoClass, new DaoConfig(db, daoClass));
    }
}
