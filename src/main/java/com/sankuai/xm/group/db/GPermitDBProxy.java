/*
 * Stores and reads the group_permit rows for one group id through a PersonalDBProxy, which runs
 * each job and supplies the database. The query runs synchronously and maps each row to a
 * GroupPermit with TinyORM. The write methods run through execute and report to notifyResult with
 * code 0 on success or 10019 otherwise. The batch writes wrap their rows in a transaction, and
 * setTransactionSuccessful is reached only after every row is written.
 */
package com.sankuai.xm.group.db;

import android.database.Cursor;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.db.DBDatabase;
import com.sankuai.xm.base.tinyorm.ResultValue;
import com.sankuai.xm.base.tinyorm.TinyORM;
import com.sankuai.xm.imui.controller.group.bean.GroupPermit;
import com.sankuai.xm.monitor.statistics.ExceptionStatisticsContext;

import java.util.ArrayList;
import java.util.List;

public class GPermitDBProxy extends BaseTableAction {
    public PersonalDBProxy personalDBProxy;

    public GPermitDBProxy(PersonalDBProxy personalDBProxy) {
        this.personalDBProxy = personalDBProxy;
    }

    /**
     * result.value is set only when at least one row matched, so callers can get back whatever
     * ResultValue starts with when a group has no rows or the query throws.
     */
    public final List<GroupPermit> queryPermits(final long gid) {
        final ResultValue result = new ResultValue<>();
        // runs synchronously, so the result is filled in before it is returned
        personalDBProxy.executeSync(new Runnable() {
            @Override
            public final void run() {
                final DBDatabase db = personalDBProxy.getDatabase();
                Cursor c = null;
                try {
                    c = db.query("group_permit", null, "gid=?", new String[]{String.valueOf(gid)}, null, null, null);
                    // Zero matching rows skip the list entirely rather than storing an empty one.
                    if (c != null && c.getCount() > 0) {
                        List<GroupPermit> groupPermitList = new ArrayList<>();
                        while (c.moveToNext()) {
                            GroupPermit groupPermit = (GroupPermit) TinyORM.getInstance().parse(GroupPermit.class, c);
                            groupPermitList.add(groupPermit);
                        }
                        result.value = groupPermitList;
                    }
                } catch (Exception ex) {
                    // A failed query or parse is reported, not thrown, so a partial list is never
                    // returned because result.value is assigned only after the loop.
                    ExceptionStatisticsContext.reportExceptionOncePerDay("imui", "GPermitDBProxy::get", ex);
                } finally {
                    // Closing in finally releases the cursor even when parsing a row throws.
                    if (c != null && !c.isClosed()) {
                        c.close();
                    }
                }
            }
        }, true);

        return (List) result.value;
    }

    /**
     * The raw list is cast element by element, so a non-GroupPermit element throws
     * ClassCastException, which is caught and reported, leaving the code at 10019. No callback is
     * passed to notifyResult.
     */
    public final void addOrUpdatePermits(final List permits) {
        personalDBProxy.execute(new Runnable() {
            @Override
            public final void run() {
                final DBDatabase db = personalDBProxy.getDatabase();
                // stays 10019 unless the whole transaction went through
                int protocolErrorCode = 10019;
                try {
                    db.beginTransaction();
                    for (Object o : permits) {
                        GroupPermit permit = (GroupPermit) o;
                        TinyORM.getInstance().insertOrReplace(db, permit);
                    }
                    db.setTransactionSuccessful();
                    // Assigned only after setTransactionSuccessful, so any earlier exception
                    // leaves the code at 10019.
                    protocolErrorCode = 0;
                } catch (Exception e) {
                    ExceptionStatisticsContext.reportExceptionOncePerDay("imui", "GPermitDBProxy::addOrUpdate", e);
                } finally {
                    personalDBProxy.endTransaction(db);
                    notifyResult(null, protocolErrorCode, "addOrUpdate");
                }
            }
        }, null);
    }

    /**
     * There is no catch here: when the delete throws, finally still calls notifyResult with 10019,
     * and then the exception leaves the runnable.
     */
    public final void deletePermits(final long gid, final Callback<Void> callback) {
        personalDBProxy.execute(new Runnable() {
            @Override
            public final void run() {
                int protocolErrorCode = 10019;
                try {
                    personalDBProxy.getDatabase().delete("group_permit",
                            "gid=?",
                            new String[]{String.valueOf(gid)});
                    protocolErrorCode = 0;
                } finally {
                    notifyResult(callback, protocolErrorCode, "addOrUpdate");
                }
            }
        }, callback);
    }

    public final void replacePermits(final long gid, final List<GroupPermit> permits, final Callback<Void> callback) {
        personalDBProxy.execute(new Runnable() {
            @Override
            public final void run() {
                // The delete and write steps run here in one transaction, and the callback is
                // told the result only after it ends.
                final DBDatabase db = personalDBProxy.getDatabase();
                int protocolErrorCode = 10019;
                try {
                    db.beginTransaction();
                    db.delete("group_permit", "gid=?", new String[]{String.valueOf(gid)});
                    // An empty list just clears the group's rows; a null list throws
                    // NullPointerException inside the try, which is reported with code 10019.
                    for (GroupPermit permit : permits) {
                        TinyORM.getInstance().insertOrReplace(db, permit);
                    }
                    db.setTransactionSuccessful();
                    protocolErrorCode = 0;
                } catch (Exception e) {
                    ExceptionStatisticsContext.reportExceptionOncePerDay("imui", "GPermitDBProxy::replace", e);
                } finally {
                    // The transaction is ended before notifyResult, so the callback hears the
                    // outcome only once the delete and writes have finished.
                    personalDBProxy.endTransaction(db);
                    notifyResult(callback, protocolErrorCode, "replace");
                }
            }
        }, callback);
    }
}
