// Stands in for the IM SDK's session table (session): one row per conversation, keyed by the session key.
package com.sankuai.xm.im.cache;

import android.database.Cursor;

import com.sankuai.xm.base.tinyorm.ResultValue;
import com.sankuai.xm.base.tinyorm.TinyORM;
import com.sankuai.xm.im.cache.bean.DBSession;
import com.sankuai.xm.im.session.SessionId;

import java.util.ArrayList;
import java.util.List;

public class SessionDBProxy {
    private final DBProxy dbProxy;

    public SessionDBProxy(DBProxy dbProxy) {
        this.dbProxy = dbProxy;
    }

    private List<DBSession> query(String selection, String[] args) {
        final ArrayList<DBSession> list = new ArrayList<>();
        dbProxy.runSync(() -> {
            Cursor cursor = dbProxy.getDatabase().query("session", null, selection, args, null, null, "sts DESC");
            try {
                while (cursor.moveToNext()) {
                    list.add((DBSession) TinyORM.getInstance().parse(DBSession.class, cursor));
                }
            } finally {
                cursor.close();
            }
        });
        return list;
    }

    public DBSession getSession(String key) {
        List<DBSession> list = query("key=?", new String[]{String.valueOf(key)});
        return list.isEmpty() ? null : list.get(0);
    }

    public DBSession getSession(SessionId sessionId) {
        return getSession(sessionId.getKey());
    }

    public List<DBSession> querySessions() {
        return query(null, null);
    }

    /** The session with the newest message, or null. */
    public DBSession querySession() {
        List<DBSession> list = query(null, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public boolean updateSession(DBSession session) {
        ResultValue<Long> row = new ResultValue<>(-1L);
        dbProxy.runSync(() -> row.value = TinyORM.getInstance().insertOrReplace(dbProxy.getDatabase(), session));
        return row.value >= 0;
    }

    /** Status 0 when the delete ran; the value tells whether a row went. */
    public ResultValue<Boolean> deleteSession(SessionId sessionId) {
        ResultValue<Boolean> result = new ResultValue<>(false);
        boolean ran = dbProxy.runSync(() -> result.value = dbProxy.getDatabase().delete("session", "key=?",
                new String[]{sessionId.getKey()}) > 0);
        result.status = ran ? 0 : 10019;
        return result;
    }

    /** Deletes the sessions; the value holds the deleted rows, each flagged -1. */
    public ResultValue<List<DBSession>> deleteSessions(List<SessionId> sessionIds) {
        ResultValue<List<DBSession>> result = new ResultValue<>(new ArrayList<>());
        boolean ok = dbProxy.runSync(() -> {
            for (SessionId sessionId : sessionIds) {
                DBSession session = getSession(sessionId.getKey());
                if (session != null && deleteSession(sessionId).value) {
                    session.setFlag(-1);
                    result.value.add(session);
                }
            }
        });
        result.status = ok ? 0 : 10019;
        return result;
    }

    private static String categoryClause(int[] categories, ArrayList<String> args) {
        StringBuilder sb = new StringBuilder("category IN (");
        for (int i = 0; i < categories.length; i++) {
            sb.append(i == 0 ? "?" : ",?");
            args.add(String.valueOf(categories[i]));
        }
        return sb.append(')').toString();
    }

    public List<DBSession> querySessions(short[] serviceTypes, int[] categories, long timestamp) {
        ArrayList<String> args = new ArrayList<>();
        String clause = categoryClause(categories, args) + " AND sts<=?";
        args.add(String.valueOf(timestamp));
        return query(clause, args.toArray(new String[0]));
    }

    public int removeSessions(short[] serviceTypes, int[] categories, long timestamp) {
        ArrayList<String> args = new ArrayList<>();
        String clause = categoryClause(categories, args) + " AND sts<=?";
        args.add(String.valueOf(timestamp));
        ResultValue<Integer> count = new ResultValue<>(0);
        dbProxy.runSync(() -> count.value = dbProxy.getDatabase().delete("session", clause, args.toArray(new String[0])));
        return count.value;
    }

    public void clear() {
        dbProxy.runSync(() -> dbProxy.getDatabase().delete("session", null, null));
    }
}
