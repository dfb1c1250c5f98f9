/*
 * Stores, prunes and reads MsgAddition rows in the "addition" table through the shared DBProxy.
 * Inserts and cleanup are queued with runAsync and return at once, while getAdditions runs through
 * runSync and returns the rows that were read. Each task wraps its Runnable in a TraceRunnable and
 * fetches the database from dbProxy only when it runs.
 */
package com.sankuai.xm.im.cache;

import android.database.Cursor;

import androidx.annotation.Nullable;

import com.sankuai.xm.base.db.DBDatabase;
import com.sankuai.xm.base.tinyorm.ResultValue;
import com.sankuai.xm.base.tinyorm.TinyORM;
import com.sankuai.xm.base.trace.TraceRunnable;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.base.util.IOUtils;
import com.sankuai.xm.im.message.bean.MsgAddition;
import com.sankuai.xm.im.utils.IMLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MsgAdditionDBProxy {
    /**
     * Set to DBProxy.Holder.instance at construction, and every task below is run and gets its
     * database through it.
     */
    public DBProxy dbProxy;

    public MsgAdditionDBProxy() {
        dbProxy = DBProxy.Holder.instance;
    }

    /**
     * An empty collection queues nothing. All rows go into one transaction, so an insert that
     * throws rolls back the whole batch instead of leaving part of it stored.
     */
    public final void insertAdditions(final Collection<MsgAddition> additions) {
        if (CollectionUtils.isEmpty(additions)) {
            return;
        }
        dbProxy.runAsync(new TraceRunnable(new Runnable() {
            @Override
            public void run() {
                DBDatabase db = dbProxy.getDatabase();
                try {
                    db.beginTransaction();// 手动设置开始事务
                    for (MsgAddition addition: additions) {
                        TinyORM.getInstance().insert(db, addition);
                    }
                    db.setTransactionSuccessful();// 设置事务处理成功，不设置会自动回滚不提交
                    db.endTransaction();// 处理完成
                } finally {
                    // On the normal path the transaction has already ended, so this only ends it
                    // when an insert threw, without the success mark, which rolls it back.
                    if (db.inTransaction()) { // 判断db是否还在事务中
                        db.endTransaction();
                    }
                }
            }
        }), null);
    }

    /**
     * Counts rows by querying the whole table. Below 3000 nothing is removed, and at 3000 or more
     * every row is deleted, e.g. 2999 rows are kept and 3000 empty the table.
     */
    public final void cleanAdditions() {
        dbProxy.runAsync(new TraceRunnable(new Runnable() {
            @Override
            public void run() {
                DBDatabase db = dbProxy.getDatabase();
                int count = 0;
                Cursor c = null;
                try {
                    c = db.query("addition", null, null, null, null, null, null);
                    if (c != null) {
                        count = c.getCount();
                    }
                    if (count < 3000) {// 达到3000条后全部删除
                        IMLog.logWarnTagged("MsgAdditionDBProxy", "cleanAsync", "no need clean, count=%d", count);
                        return;
                    }
                    // A null where clause deletes all rows, and the returned number removed is
                    // what gets logged.
                    count = db.delete("addition", null, null);
                    IMLog.logWarnTagged("MsgAdditionDBProxy", "cleanAsync", "count=%d", count);
                } finally {
                    // Runs on the early return too, so the counting cursor is always closed.
                    IOUtils.close(c);
                }
            }
        }), null);
    }

    /**
     * Returns null for empty input and also when no row matches, because the result is assigned
     * only after rows are read.
     */
    @Nullable
    public final List<MsgAddition> getAdditions(final Collection<Long> msgIds) {
        if (CollectionUtils.isEmpty(msgIds)) {
            return null;
        }
        final ResultValue<List<MsgAddition>> resultValue = new ResultValue<>();
        // runSync is used so that resultValue has been filled before it is read on return.
        dbProxy.runSync(new TraceRunnable(new Runnable() {
            @Override
            public void run() {
                // Ids become strings for the SQLParam "in" clause, and repeated ids collapse into
                // one.
                Set<String> msgIdSet = new HashSet<>(msgIds.size());
                for (Long msgId : msgIds) {
                    msgIdSet.add(msgId.toString());
                }
                List<MsgAddition> additionList = new ArrayList<>();
                SQLParam msgParam = new SQLParam("msgid", msgIdSet, "in", false);
                DBDatabase db = dbProxy.getDatabase();
                Cursor c = null;
                try {
                    // Rows come back ordered by msgid, highest first.
                    c = db.query("addition", null, msgParam.getClause(), null, null, null, "msgid desc");
                    if (c == null || c.getCount() <= 0) {
                        return;
                    }
                    while (c.moveToNext()) {
                        MsgAddition ma = (MsgAddition) TinyORM.getInstance().fromCursor(MsgAddition.class, c);
                        additionList.add(ma);
                    }
                    resultValue.value = additionList;
                } finally {
                    IOUtils.close(c);
                }
            }
        }));
        return resultValue.value;
    }
}
