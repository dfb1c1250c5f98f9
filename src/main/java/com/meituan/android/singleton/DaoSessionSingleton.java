/*
 * On the first get, opens a writable database through DaoOpenHelper with ContextSingleton.context
 * and wraps it in a DaoMaster. It then builds one DaoSession from that master's database and DAO
 * config map, and later gets reuse that session.
 */
package com.meituan.android.singleton;

import com.sankuai.meituan.model.DaoOpenHelper;
import com.sankuai.meituan.model.dao.DaoMaster;
import com.sankuai.meituan.model.dao.DaoSession;

import de.greenrobot.dao.AbstractDaoMaster;

public class DaoSessionSingleton {
    public static final LazySingletonProvider<DaoSession> daoSessionProvider = new LazySingletonProvider<DaoSession>() {
        @Override
        public final DaoSession create() {
            AbstractDaoMaster daoMaster = new DaoMaster(new DaoOpenHelper(ContextSingleton.context).getWritableDatabase());
            return new DaoSession(daoMaster.db, daoMaster.daoConfigMap);
        }
    };
}
