/*
 * Reads and deletes rows of the at_me_info table, each time by handing a Runnable to
 * PersonalDBProxy.execute together with the callback, or null when there is none.
 */
package com.sankuai.xm.group.db;

import android.database.Cursor;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.db.DBDatabase;
import com.sankuai.xm.base.tinyorm.ResultValue;
import com.sankuai.xm.base.tinyorm.TinyORM;
import com.sankuai.xm.imui.controller.group.bean.AtMeInfo;
import com.sankuai.xm.monitor.statistics.ExceptionStatisticsContext;

import java.util.ArrayList;
import java.util.List;

public class AtMeInfoDBProxy {

    public PersonalDBProxy personalDBProxy;

    public AtMeInfoDBProxy(PersonalDBProxy personalDBProxy) {
        this.personalDBProxy = personalDBProxy;
    }

    public final void queryAll(final Callback<List<AtMeInfo>> callback) {
        personalDBProxy.execute(new Runnable() {
            @Override
            public void run() {
                ResultValue<List<AtMeInfo>> resultValue = new ResultValue<>();
                DBDatabase database = personalDBProxy.getDatabase();
                Cursor cursor = null;
                try {
                    cursor = database.query("at_me_info", null, null, null, null, null, null);
                    // An empty table leaves the result unset, so the callback receives whatever
                    // ResultValue holds by default rather than an empty list.
                    if (cursor != null && cursor.getCount() > 0) {
                        List<AtMeInfo> atMeInfoList = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            atMeInfoList.add(TinyORM.getInstance().fromCursor(AtMeInfo.class, cursor));
                        }
                        // The list is assigned only after every row is mapped, so an exception
                        // mid-scan delivers no partial list.
                        resultValue.value = atMeInfoList;
                    }
                } catch (Exception e) {
                    ExceptionStatisticsContext.reportExceptionOncePerDay("imui", "AtMeInfoDBProxy::queryAll", e);
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    // Running in finally means the callback gets onSuccess even after an
                    // exception, and only once the cursor is closed.
                    if (callback != null) {
                        callback.onSuccess(resultValue.value);
                    }
                }
            }
        }, callback);
    }

    public final void deleteByGid(final long gid) {
        personalDBProxy.execute(new Runnable() {
            @Override
            public void run() {
                // The gid is bound as its decimal string, and no callback reports the deletion.
                personalDBProxy.getDatabase().delete("at_me_info", "gid=?", new String[]{String.valueOf(gid)});
            }
        }, null);
    }

    public final void deleteByUuid(final String uuid) {
        if (uuid == null) {
            // A null uuid returns without scheduling any delete.
            return;
        }
        personalDBProxy.execute(new Runnable() {
            @Override
            public void run() {
                personalDBProxy.getDatabase().delete("at_me_info", "uuid=?", new String[]{uuid});
            }
        }, null);
    }
}
