package com.sankuai.xm.im.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.sankuai.xm.base.tinyorm.ResultValue;
import com.sankuai.xm.base.tinyorm.TinyORM;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.im.cache.bean.DBMessage;
import com.sankuai.xm.im.cache.bean.GroupDBMessage;
import com.sankuai.xm.im.cache.bean.PersonalDBMessage;
import com.sankuai.xm.im.cache.bean.PubDBMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.utils.IMLog;
import com.sankuai.xm.im.utils.IMUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * Message tables of the IM database: msg_info (one-to-one), grp_msg_info (group) and pub_msg_info
 * (public accounts), with an in-memory cache of the newest messages per session.
 */
public class MessageDBProxy {
    public final DBProxy dbProxy;
    public final Object lock = new Object();
    public final HashMap<String, Cache> caches = new HashMap<>();
    public long sendingCheckTime;

    /** Recent messages of one session, keyed by uuid. */
    public static class Cache {
        public SessionId sessionId;
        public final TreeMap<String, DBMessage> messages = new TreeMap<>();
        public boolean isComplete;
        public long minSts = Long.MAX_VALUE;
        public long accessTime = System.currentTimeMillis();

        public Cache(SessionId sessionId) {
            this.sessionId = sessionId;
        }
    }

    /** A selection with its arguments. */
    public static class MsgWhereArgs {
        public String selection;
        public String[] selectionArgs;
    }

    public MessageDBProxy(DBProxy dbProxy) {
        this.dbProxy = dbProxy;
    }

    public final String getTableName(int category) {
        switch (category) {
            case 2:
                return "grp_msg_info";
            case 3:
            case 10:
            case 11:
                return "pub_msg_info";
            default:
                return "msg_info";
        }
    }

    public final Class getMessageClass(int category) {
        switch (category) {
            case 2:
                return GroupDBMessage.class;
            case 3:
            case 10:
            case 11:
                return PubDBMessage.class;
            default:
                return PersonalDBMessage.class;
        }
    }

    /** A stored row of the category's table class, copied from any DBMessage. */
    public final DBMessage toRow(DBMessage message) {
        DBMessage row;
        try {
            row = (DBMessage) getMessageClass(message.getCategory()).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        message.copyTo(row);
        row.setContent(message.getContent());
        return row;
    }

    public final boolean isDBReady() {
        return dbProxy.isReady();
    }

    public final boolean hasCache(SessionId session) {
        if (session == null) {
            return false;
        }
        synchronized (lock) {
            return caches.containsKey(session.getKey());
        }
    }

    /** The oldest sts the session keeps; older rows were cleared. */
    public final long getStartSts(SessionId session) {
        return 0L;
    }

    public final void clearCache() {
        synchronized (lock) {
            caches.clear();
        }
    }

    /** Adds the session's conditions (chat, peer, channel, sid) in front of the given selection. */
    public static MsgWhereArgs buildSessionWhereArgs(SessionId session, MsgWhereArgs extra) {
        if (session == null) {
            return null;
        }
        MsgWhereArgs args = new MsgWhereArgs();
        ArrayList<String> values = new ArrayList<>(Arrays.asList(String.valueOf(session.chatId),
                String.valueOf(session.peerUid), String.valueOf(session.channel), String.valueOf(session.sid)));
        StringBuilder selection = new StringBuilder("chatId=? AND peerUid=? AND channel=? AND sid=?");
        if (extra != null && extra.selection != null) {
            selection.append(" AND ").append(extra.selection);
            if (extra.selectionArgs != null) {
                values.addAll(Arrays.asList(extra.selectionArgs));
            }
        }
        args.selection = selection.toString();
        args.selectionArgs = values.toArray(new String[0]);
        return args;
    }

    private List<DBMessage> readAll(Cursor cursor, Class messageClass) {
        ArrayList<DBMessage> list = new ArrayList<>();
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                list.add((DBMessage) TinyORM.getInstance().parse(messageClass, cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public static DBMessage queryMessageByUuid(MessageDBProxy proxy, int category, String msgUuid) {
        Cursor cursor = proxy.dbProxy.getDatabase().query(proxy.getTableName(category), null, "msgUuid=?",
                new String[]{String.valueOf(msgUuid)}, null, null, null);
        List<DBMessage> list = proxy.readAll(cursor, proxy.getMessageClass(category));
        return list.isEmpty() ? null : list.get(0);
    }

    public static DBMessage queryMessageByMsgId(MessageDBProxy proxy, int category, long msgId) {
        Cursor cursor = proxy.dbProxy.getDatabase().query(proxy.getTableName(category), null, "msgId=?",
                new String[]{String.valueOf(msgId)}, null, null, null);
        List<DBMessage> list = proxy.readAll(cursor, proxy.getMessageClass(category));
        return list.isEmpty() ? null : list.get(0);
    }

    /** Messages of the session with startSts <= sts <= endSts, newest first, at most limit. */
    public static List<DBMessage> queryMessagesBetween(MessageDBProxy proxy, SessionId session, long startSts, long endSts,
            int limit, short channel, boolean fromNet, boolean single) {
        MsgWhereArgs range = new MsgWhereArgs();
        range.selection = "sts>=? AND sts<=?";
        range.selectionArgs = new String[]{String.valueOf(startSts), String.valueOf(endSts)};
        MsgWhereArgs where = buildSessionWhereArgs(session, range);
        if (where == null) {
            return Collections.emptyList();
        }
        Cursor cursor = proxy.dbProxy.getDatabase().query(proxy.getTableName(session.category), null, where.selection,
                where.selectionArgs, null, null, "sts DESC", String.valueOf(single ? 1 : limit));
        return proxy.readAll(cursor, proxy.getMessageClass(session.category));
    }

    public final Cursor queryMessagesCursor(SessionId session, long sts, int offset, int limit) {
        MsgWhereArgs range = new MsgWhereArgs();
        range.selection = "sts<=?";
        range.selectionArgs = new String[]{String.valueOf(sts <= 0 ? Long.MAX_VALUE : sts)};
        MsgWhereArgs where = buildSessionWhereArgs(session, range);
        return dbProxy.getDatabase().query(getTableName(session.category), null, where.selection, where.selectionArgs,
                null, null, "sts DESC", offset + "," + limit);
    }

    /** The first message after sts (reverse: before it) in the session. */
    public final Cursor queryMessageCursor(SessionId session, long sts, boolean reverse, int limit) {
        MsgWhereArgs range = new MsgWhereArgs();
        range.selection = reverse ? "sts<=?" : "sts>=?";
        range.selectionArgs = new String[]{String.valueOf(sts)};
        MsgWhereArgs where = buildSessionWhereArgs(session, range);
        return dbProxy.getDatabase().query(getTableName(session.category), null, where.selection, where.selectionArgs,
                null, null, reverse ? "sts DESC" : "sts ASC", String.valueOf(Math.max(limit, 1)));
    }

    public static void onMessagesDeleted(MessageDBProxy proxy, SessionId session, long cts) {
        proxy.removeCachedMessages(session, 0L, cts);
    }

    /** Drops cached messages of the session (all sessions when null) with cts below the cutoff. */
    public final void removeCachedMessages(SessionId session, long fromCts, long toCts) {
        synchronized (lock) {
            for (Cache cache : new ArrayList<>(caches.values())) {
                if (session != null && !session.equals(cache.sessionId)) {
                    continue;
                }
                cache.messages.values().removeIf(m -> m.getCts() >= fromCts && m.getCts() < toCts);
                cache.isComplete = false;
            }
        }
    }

    public static void deleteByUuids(MessageDBProxy proxy, String[] uuids, boolean notify) {
        for (String table : new String[]{"msg_info", "grp_msg_info", "pub_msg_info"}) {
            for (String uuid : uuids) {
                proxy.dbProxy.getDatabase().delete(table, "msgUuid=?", new String[]{uuid});
            }
        }
        synchronized (proxy.lock) {
            for (Cache cache : proxy.caches.values()) {
                for (String uuid : uuids) {
                    cache.messages.remove(uuid);
                }
            }
        }
    }

    private void cache(DBMessage message) {
        synchronized (lock) {
            SessionId session = SessionId.from(message);
            Cache cache = caches.get(session.getKey());
            if (cache == null) {
                cache = new Cache(session);
                caches.put(session.getKey(), cache);
            }
            cache.messages.put(message.getMsgUuid(), message);
            cache.minSts = Math.min(cache.minSts, message.getSts());
        }
    }

    /** Stores the messages (replacing rows of the same uuid) in one transaction. */
    public final boolean saveMessages(final List<DBMessage> messages) {
        if (CollectionUtils.isEmpty(messages)) {
            return true;
        }
        final ResultValue<Boolean> result = new ResultValue<>(false);
        dbProxy.runSync(() -> {
            com.sankuai.xm.base.db.DBDatabase db = dbProxy.getDatabase();
            db.beginTransaction();
            try {
                for (DBMessage message : messages) {
                    TinyORM.getInstance().insertOrReplace(db, toRow(message));
                }
                db.setTransactionSuccessful();
                result.value = true;
            } finally {
                db.endTransaction();
            }
        });
        if (result.value) {
            for (DBMessage message : messages) {
                cache(message);
            }
        }
        return result.value;
    }

    public final DBMessage getMessageByUuid(int category, String msgUuid) {
        ResultValue<DBMessage> result = new ResultValue<>();
        dbProxy.runSync(new MessageDBProxy$12(this, category, msgUuid, result));
        return result.value;
    }

    public final DBMessage getMessageById(int category, long msgId) {
        ResultValue<DBMessage> result = new ResultValue<>();
        dbProxy.runSync(new MessageDBProxy$13(this, category, msgId, result));
        return result.value;
    }

    public final boolean hasMessage(int category, SessionId session, String msgUuid) {
        return getMessageByUuid(category, msgUuid) != null;
    }

    /** Writes the named columns of the message ("flag" is the message flag); all columns when none are named. */
    public final DBMessage updateMessage(final DBMessage message, String[] columns) {
        final ArrayList<String> names = new ArrayList<>();
        for (String column : columns) {
            names.add("flag".equals(column) ? "msgFlag" : column);
        }
        final ResultValue<Integer> count = new ResultValue<>(0);
        dbProxy.runSync(() -> {
            DBMessage row = toRow(message);
            ContentValues values = TinyORM.getInstance().tableManager.getProxyFor(row)
                    .update(row, names.isEmpty() ? null : names.toArray(new String[0]));
            count.value = dbProxy.getDatabase().update(getTableName(message.getCategory()), values, "msgUuid=?",
                    new String[]{message.getMsgUuid()});
        });
        if (count.value <= 0) {
            return null;
        }
        cache(message);
        return message;
    }

    public final DBMessage getLastMessage(SessionId session) {
        ResultValue<DBMessage> result = new ResultValue<>();
        MessageDBProxy$29 task = new MessageDBProxy$29();
        task.proxy = this;
        task.session = session;
        task.sts = Long.MAX_VALUE;
        task.reverse = true;
        task.limit = 1;
        task.result = result;
        dbProxy.runSync(task);
        return result.value;
    }

    /** Messages of the session older than endStamp (and after startStamp when given), newest first. */
    public final List<DBMessage> queryMessages(SessionId session, long endStamp, long startStamp, int limit) {
        final ResultValue<List<DBMessage>> result = new ResultValue<>(Collections.<DBMessage>emptyList());
        dbProxy.runSync(() -> result.value = queryMessagesBetween(this, session, Math.max(startStamp, 0L),
                endStamp <= 0 ? Long.MAX_VALUE : endStamp, limit, session.channel, false, false));
        List<DBMessage> list = new ArrayList<>(result.value);
        IMUtils.sortMessages(list);
        return list;
    }

    public final List<DBMessage> queryMessagesByTimeRange(SessionId session, long startStamp, long endStamp, int limit,
            short direction) {
        return queryMessages(session, endStamp, startStamp, limit);
    }

    public final List<DBMessage> queryAllMessages() {
        final ArrayList<DBMessage> list = new ArrayList<>();
        dbProxy.runSync(() -> {
            for (int category : new int[]{1, 2, 3}) {
                list.addAll(readAll(dbProxy.getDatabase().query(getTableName(category), null, null, null, null, null,
                        "sts DESC"), getMessageClass(category)));
            }
        });
        return list;
    }

    public final List<DBMessage> queryMessageRecords() {
        return queryAllMessages();
    }

    public final void reportMessageCount() {
        IMLog.logInfo("MessageDBProxy::reportMessageCount %d", queryAllMessages().size());
    }

    /** Deletes the session's messages with cts below the cutoff. */
    public final void clearMessages(SessionId session, long cts) {
        dbProxy.runSync(new MessageDBProxy$27(this, cts, session));
        if (cts == Long.MAX_VALUE) {
            synchronized (lock) {
                caches.remove(session.getKey());
            }
        }
    }

    /** Deletes messages of the categories with sts up to the timestamp. */
    public final void clearCategoryMessages(short[] serviceTypes, int[] categories, long timestamp) {
        dbProxy.runSync(() -> {
            for (int category : categories) {
                dbProxy.getDatabase().delete(getTableName(category), "category=? AND sts<=?",
                        new String[]{String.valueOf(category), String.valueOf(timestamp)});
            }
        });
        removeCachedMessages(null, 0L, Long.MAX_VALUE);
    }
}
