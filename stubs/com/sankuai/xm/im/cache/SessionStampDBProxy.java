// Stands in for the IM SDK's session stamp table (session_stamp).
package com.sankuai.xm.im.cache;

import android.database.Cursor;

import com.sankuai.xm.base.tinyorm.ResultValue;
import com.sankuai.xm.base.tinyorm.TinyORM;
import com.sankuai.xm.im.session.entry.SessionStamp;

import java.util.List;

public class SessionStampDBProxy {
    private final DBProxy dbProxy;

    public SessionStampDBProxy(DBProxy dbProxy) {
        this.dbProxy = dbProxy;
    }

    public SessionStamp getStamp(String chatKey) {
        ResultValue<SessionStamp> result = new ResultValue<>();
        dbProxy.runSync(() -> {
            Cursor cursor = dbProxy.getDatabase().query("session_stamp", null, "chatKey=?", new String[]{chatKey},
                    null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    result.value = (SessionStamp) TinyORM.getInstance().parse(SessionStamp.class, cursor);
                }
            } finally {
                cursor.close();
            }
        });
        return result.value;
    }

    public void saveStamps(List<SessionStamp> stamps) {
        dbProxy.runSync(() -> {
            for (SessionStamp stamp : stamps) {
                TinyORM.getInstance().insertOrReplace(dbProxy.getDatabase(), stamp);
            }
        });
    }
}
