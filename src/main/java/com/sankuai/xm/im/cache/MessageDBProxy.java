/*
 * Stores messages in one of three tables chosen by category, using TinyORM to turn rows into
 * DBMessage objects and back, and keeps recently written messages in a memory cache for each
 * session. Most public reads and writes do their database work inside dbProxy.runSync, and a
 * ResultValue holder carries the result back to the caller. The nested Runnable tasks hold that
 * work together with its parameters. The caches map and the Cache objects in it are shared state
 * guarded by lock: saves and updates add entries after the database step succeeds, and deletes and
 * clears remove them. Session-scoped selections come from buildSessionWhereArgs, which puts chat,
 * peer, channel and sid conditions in front of a range clause.
 */
package com.sankuai.xm.im.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.db.BaseDBProxy;
import com.sankuai.xm.base.db.DBDatabase;
import com.sankuai.xm.base.db.DBException;
import com.sankuai.xm.base.tinyorm.ResultValue;
import com.sankuai.xm.base.tinyorm.TinyORM;
import com.sankuai.xm.base.trace.TraceRunnable;
import com.sankuai.xm.base.trace.Tracing;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.im.cache.bean.DBMessage;
import com.sankuai.xm.im.cache.bean.GroupDBMessage;
import com.sankuai.xm.im.cache.bean.PersonalDBMessage;
import com.sankuai.xm.im.cache.bean.PubDBMessage;
import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.utils.IMLog;
import com.sankuai.xm.im.utils.IMUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Message tables of the IM database: msg_info (one-to-one), grp_msg_info (group) and pub_msg_info
 * (public accounts), with an in-memory cache of the newest messages per session.
 */
public class MessageDBProxy {
    /**
     * Supplies the database, the runSync executor, transaction helpers, a ready check and the
     * current uid that the opposite-status updates compare against fromUid.
     */
    public final DBProxy dbProxy;
    /**
     * Monitor for caches and for the mutable fields of each Cache. Every access to caches in this
     * class synchronizes on it, including the nested tasks. Java monitors are reentrant, so
     * hasCache can be called while the lock is already held.
     */
    public final Object lock = new Object();
    /**
     * Keyed by SessionId.getKey(). cache() creates an entry the first time a message of that
     * session is saved or updated, and clearMessages removes the entry only for a full clear.
     */
    public final HashMap<String, Cache> caches = new HashMap<>();
    /**
     * ResetSendingStatusTask sets this to 0 after its updates; nothing else in this class writes
     * it.
     */
    public long sendingCheckTime;

    /** Recent messages of one session, keyed by uuid. */
    public static class Cache {
        /**
         * removeCachedMessages matches this with equals, and the opposite-status tasks check its
         * category before touching the messages.
         */
        public SessionId sessionId;
        /**
         * Keyed by msgUuid, so storing the same uuid again replaces the earlier object. Iteration
         * follows uuid string order, not time order.
         */
        public final TreeMap<String, DBMessage> messages = new TreeMap<>();
        /**
         * removeCachedMessages sets this to false on every pass. QueryMessagesWithStatusTask
         * recomputes it as minSts <= startSts.
         */
        public boolean isComplete;
        /**
         * Starts at Long.MAX_VALUE and only goes down as cache() adds messages. Removing messages
         * does not raise it again.
         */
        public long minSts = Long.MAX_VALUE;
        /**
         * Set once when the Cache is created. AccessTimeComparator orders cache entries by this
         * value.
         */
        public long accessTime = System.currentTimeMillis();

        public Cache(SessionId sessionId) {
            this.sessionId = sessionId;
        }
    }

    /** A selection with its arguments. */
    public static class MsgWhereArgs {
        /**
         * Uses ? placeholders that selectionArgs fills in order.
         */
        public String selection;
        public String[] selectionArgs;
    }

    public MessageDBProxy(DBProxy dbProxy) {
        this.dbProxy = dbProxy;
    }

    /**
     * Category 2 maps to the group table; 3, 10 and 11 map to the public-account table; any other
     * value, including 1 and 9, falls to msg_info. getMessageClass must keep the same grouping, or
     * rows would be parsed with the wrong class.
     */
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

    /**
     * Returns the row class for the table that getTableName picks for the same category. For
     * example, category 10 gives PubDBMessage for pub_msg_info.
     */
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
        // Builds a row of the class for the message's category so TinyORM writes to the matching
        // table. For example, a message with category 2 becomes a GroupDBMessage.
        DBMessage row;
        try {
            // newInstance needs an accessible no-arg constructor. Any reflection failure is
            // rethrown as an IllegalStateException.
            row = (DBMessage) getMessageClass(message.getCategory()).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        message.copyTo(row);
        // Content is set explicitly after copyTo, so the row carries the source message's content.
        row.setContent(message.getContent());
        return row;
    }

    public final boolean isDBReady() {
        return dbProxy.isReady();
    }

    /**
     * A null session reports false. Otherwise the check is a key lookup done under the lock.
     */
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
        // Returns 0. As a result, QueryMessagesWithStatusTask's sts>=? bound admits every
        // non-negative sts, and that task marks a cache complete only when its minSts is 0 or
        // less.
        return 0L;
    }

    /**
     * Empties only the memory cache; database rows are left as they are.
     */
    public final void clearCache() {
        synchronized (lock) {
            caches.clear();
        }
    }

    /** Adds the session's conditions (chat, peer, channel, sid) in front of the given selection. */
    public static MsgWhereArgs buildSessionWhereArgs(SessionId session, MsgWhereArgs extra) {
        // A null session gives null rather than a selection. queryMessagesBetween and the task
        // callers check for this before querying.
        if (session == null) {
            return null;
        }
        MsgWhereArgs args = new MsgWhereArgs();
        // The order of values must match the four placeholders below, and any extra arguments are
        // appended after them. Example: with extra "sts>=? AND sts<=?" and args {"10","20"}, the
        // selection becomes "chatId=? AND peerUid=? AND channel=? AND sid=? AND sts>=? AND sts<=?"
        // with six args.
        ArrayList<String> values = new ArrayList<>(Arrays.asList(String.valueOf(session.chatId),
                String.valueOf(session.peerUid), String.valueOf(session.channel), String.valueOf(session.sid)));
        StringBuilder selection = new StringBuilder("chatId=? AND peerUid=? AND channel=? AND sid=?");
        // Extra arguments are used only when extra has a selection; args given without a selection
        // are dropped.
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

    /**
     * Parses every remaining row as messageClass and closes the cursor in finally, even if parsing
     * throws. A null cursor yields an empty list.
     */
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

    /**
     * Returns the first row whose msgUuid matches in the category's table, or null when there is
     * none. QueryMessageByUuidTask calls it inside runSync.
     */
    public static DBMessage queryMessageByUuid(MessageDBProxy proxy, int category, String msgUuid) {
        Cursor cursor = proxy.dbProxy.getDatabase().query(proxy.getTableName(category), null, "msgUuid=?",
                new String[]{String.valueOf(msgUuid)}, null, null, null);
        List<DBMessage> list = proxy.readAll(cursor, proxy.getMessageClass(category));
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Same as the uuid lookup but matches on msgId; only the first matching row is returned.
     */
    public static DBMessage queryMessageByMsgId(MessageDBProxy proxy, int category, long msgId) {
        Cursor cursor = proxy.dbProxy.getDatabase().query(proxy.getTableName(category), null, "msgId=?",
                new String[]{String.valueOf(msgId)}, null, null, null);
        List<DBMessage> list = proxy.readAll(cursor, proxy.getMessageClass(category));
        return list.isEmpty() ? null : list.get(0);
    }

    /** Messages of the session with startSts <= sts <= endSts, newest first, at most limit. */
    public static List<DBMessage> queryMessagesBetween(MessageDBProxy proxy, SessionId session, long startSts, long endSts,
            int limit, short channel, boolean fromNet, boolean single) {
        // Both ends of the range are inclusive. For example, startSts 100 and endSts 200 match
        // rows with sts 100 and sts 200.
        MsgWhereArgs range = new MsgWhereArgs();
        range.selection = "sts>=? AND sts<=?";
        range.selectionArgs = new String[]{String.valueOf(startSts), String.valueOf(endSts)};
        MsgWhereArgs where = buildSessionWhereArgs(session, range);
        // A null session gives an empty, immutable list instead of a query.
        if (where == null) {
            return Collections.emptyList();
        }
        // Sorting by sts DESC before the limit keeps the newest rows. When single is true the
        // limit is 1, whatever limit says.
        Cursor cursor = proxy.dbProxy.getDatabase().query(proxy.getTableName(session.category), null, where.selection,
                where.selectionArgs, null, null, "sts DESC", String.valueOf(single ? 1 : limit));
        return proxy.readAll(cursor, proxy.getMessageClass(session.category));
    }

    /**
     * Returns an open cursor that the caller must close. An sts of 0 or less means no upper bound.
     */
    public final Cursor queryMessagesCursor(SessionId session, long sts, int offset, int limit) {
        MsgWhereArgs range = new MsgWhereArgs();
        range.selection = "sts<=?";
        range.selectionArgs = new String[]{String.valueOf(sts <= 0 ? Long.MAX_VALUE : sts)};
        MsgWhereArgs where = buildSessionWhereArgs(session, range);
        // The limit string "offset,limit" skips the offset newest rows. Example: offset 20, limit
        // 100 gives "20,100", which skips the 20 newest rows at or below sts and returns the next
        // 100.
        return dbProxy.getDatabase().query(getTableName(session.category), null, where.selection, where.selectionArgs,
                null, null, "sts DESC", offset + "," + limit);
    }

    /** The first message after sts (reverse: before it) in the session. */
    public final Cursor queryMessageCursor(SessionId session, long sts, boolean reverse, int limit) {
        // Both directions include a row whose sts equals the given sts. Reverse looks backward,
        // newest first; otherwise it looks forward, oldest first. The limit is raised to at least
        // 1, and the caller closes the cursor.
        MsgWhereArgs range = new MsgWhereArgs();
        range.selection = reverse ? "sts<=?" : "sts>=?";
        range.selectionArgs = new String[]{String.valueOf(sts)};
        MsgWhereArgs where = buildSessionWhereArgs(session, range);
        return dbProxy.getDatabase().query(getTableName(session.category), null, where.selection, where.selectionArgs,
                null, null, reverse ? "sts DESC" : "sts ASC", String.valueOf(Math.max(limit, 1)));
    }

    /**
     * Drops cached messages with cts in [0, cts), matching the database delete's "cts<?" in
     * ClearSessionMessagesTask.
     */
    public static void onMessagesDeleted(MessageDBProxy proxy, SessionId session, long cts) {
        proxy.removeCachedMessages(session, 0L, cts);
    }

    /** Drops cached messages of the session (all sessions when null) with cts below the cutoff. */
    public final void removeCachedMessages(SessionId session, long fromCts, long toCts) {
        // Iterates a copy of the values, and removeIf edits each cache's map in place. The range
        // is half-open: with fromCts 0 and toCts 100, cts 0 through 99 are removed and cts 100
        // stays. Every visited cache loses isComplete, even when nothing was removed.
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

    /**
     * The category of each uuid is not known here, so each uuid is deleted from all three tables.
     * That is three times the number of uuids in separate delete calls, outside any transaction.
     */
    public static void deleteByUuids(MessageDBProxy proxy, String[] uuids, boolean notify) {
        for (String table : new String[]{"msg_info", "grp_msg_info", "pub_msg_info"}) {
            for (String uuid : uuids) {
                proxy.dbProxy.getDatabase().delete(table, "msgUuid=?", new String[]{uuid});
            }
        }
        // Removes the uuids from every session's cache, because the session each uuid belonged to
        // is not known here.
        synchronized (proxy.lock) {
            for (Cache cache : proxy.caches.values()) {
                for (String uuid : uuids) {
                    cache.messages.remove(uuid);
                }
            }
        }
    }

    /**
     * Files the message under the key that SessionId.from derives from it, creating the Cache if
     * needed. A message with an existing uuid replaces the old entry, and minSts can only go down.
     */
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
        // An empty list succeeds at once without touching the database or the cache.
        if (CollectionUtils.isEmpty(messages)) {
            return true;
        }
        final ResultValue<Boolean> result = new ResultValue<>(false);
        // All rows are written in one transaction. If insertOrReplace throws,
        // setTransactionSuccessful is skipped, endTransaction rolls back, and result.value stays
        // false.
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
        // The caller's message objects, not the converted rows, are cached, and only after the
        // commit succeeds. The memory cache therefore never gains messages the database rejected.
        if (result.value) {
            for (DBMessage message : messages) {
                cache(message);
            }
        }
        return result.value;
    }

    /**
     * Blocks until the lookup runs through runSync, and returns null when no row has that uuid.
     */
    public final DBMessage getMessageByUuid(int category, String msgUuid) {
        ResultValue<DBMessage> result = new ResultValue<>();
        dbProxy.runSync(new QueryMessageByUuidTask(this, category, msgUuid, result));
        return result.value;
    }

    public final DBMessage getMessageById(int category, long msgId) {
        ResultValue<DBMessage> result = new ResultValue<>();
        dbProxy.runSync(new QueryMessageByIdTask(this, category, msgId, result));
        return result.value;
    }

    /**
     * True when the category's table holds a row with this uuid; the lookup is by uuid only.
     */
    public final boolean hasMessage(int category, SessionId session, String msgUuid) {
        return getMessageByUuid(category, msgUuid) != null;
    }

    /** Writes the named columns of the message ("flag" is the message flag); all columns when none are named. */
    public final DBMessage updateMessage(final DBMessage message, String[] columns) {
        // Maps the name "flag" to the column msgFlag and passes every other name through. With no
        // names, the list stays empty and null is passed to update, which the existing comment
        // says writes all columns.
        final ArrayList<String> names = new ArrayList<>();
        for (String column : columns) {
            names.add("flag".equals(column) ? "msgFlag" : column);
        }
        final ResultValue<Integer> count = new ResultValue<>(0);
        dbProxy.runSync(() -> {
            DBMessage row = toRow(message);
            ContentValues values = TinyORM.getInstance().tableManager.getProxyFor(row)
                    .update(row, names.isEmpty() ? null : names.toArray(new String[0]));
            // Matches the row by msgUuid in the table for the message's category. The number of
            // changed rows decides the result.
            count.value = dbProxy.getDatabase().update(getTableName(message.getCategory()), values, "msgUuid=?",
                    new String[]{message.getMsgUuid()});
        });
        // When no row matched, nothing is inserted and the cache is left alone, so updating an
        // unsaved message returns null.
        if (count.value <= 0) {
            return null;
        }
        cache(message);
        return message;
    }

    /**
     * Looks backward from Long.MAX_VALUE with a limit of 1, so the result is the newest message of
     * the session. It is null when the session has no rows.
     */
    public final DBMessage getLastMessage(SessionId session) {
        ResultValue<DBMessage> result = new ResultValue<>();
        QueryNearestMessageTask task = new QueryNearestMessageTask();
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
        // An endStamp of 0 or less becomes unbounded, and a negative startStamp is raised to 0.
        // Example: endStamp 0, startStamp -5, limit 20 queries sts in [0, Long.MAX_VALUE] and
        // keeps the 20 newest rows.
        dbProxy.runSync(() -> result.value = queryMessagesBetween(this, session, Math.max(startStamp, 0L),
                endStamp <= 0 ? Long.MAX_VALUE : endStamp, limit, session.channel, false, false));
        // The result is copied into a new ArrayList before sorting, because the default value is
        // the immutable Collections.emptyList().
        List<DBMessage> list = new ArrayList<>(result.value);
        IMUtils.sortMessages(list);
        return list;
    }

    public final List<DBMessage> queryMessagesByTimeRange(SessionId session, long startStamp, long endStamp, int limit,
            short direction) {
        // Note the argument order: queryMessages takes endStamp before startStamp.
        return queryMessages(session, endStamp, startStamp, limit);
    }

    public final List<DBMessage> queryAllMessages() {
        final ArrayList<DBMessage> list = new ArrayList<>();
        dbProxy.runSync(() -> {
            // Categories 1, 2 and 3 map to the three tables. The result holds whole tables, one
            // after another, each ordered newest first.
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
        // The count comes from loading every stored message into memory.
        IMLog.logInfo("MessageDBProxy::reportMessageCount %d", queryAllMessages().size());
    }

    /** Deletes the session's messages with cts below the cutoff. */
    public final void clearMessages(SessionId session, long cts) {
        // ClearSessionMessagesTask deletes rows with cts below the cutoff and prunes the cache
        // when any rows went. A cutoff of Long.MAX_VALUE also drops the session's whole cache
        // entry.
        dbProxy.runSync(new ClearSessionMessagesTask(this, cts, session));
        if (cts == Long.MAX_VALUE) {
            synchronized (lock) {
                caches.remove(session.getKey());
            }
        }
    }

    /** Deletes messages of the categories with sts up to the timestamp. */
    public final void clearCategoryMessages(short[] serviceTypes, int[] categories, long timestamp) {
        // The sts bound is inclusive. The category column is matched as well, because 3, 10 and 11
        // share one table.
        dbProxy.runSync(() -> {
            for (int category : categories) {
                dbProxy.getDatabase().delete(getTableName(category), "category=? AND sts<=?",
                        new String[]{String.valueOf(category), String.valueOf(timestamp)});
            }
        });
        // Afterwards, messages with cts in [0, Long.MAX_VALUE) are removed from every session's
        // cache, not only from the cleared categories. The emptied Cache entries stay in the map.
        removeCachedMessages(null, 0L, Long.MAX_VALUE);
    }

    static class ResetSendingStatusTask implements Runnable {
        public final long fromUid;
        public final MessageDBProxy proxy;
        public final long sts;

        public ResetSendingStatusTask(final MessageDBProxy proxy, final long fromUid, final long sts) {
            this.proxy = proxy;
            this.fromUid = fromUid;
            this.sts = sts;
        }

        @Override
        public final void run() {
            // Runs five separate updates outside a transaction and does not touch the memory
            // cache, so cached messages keep their previous msgStatus.
            final DBDatabase database = this.proxy.dbProxy.getDatabase();
            final ContentValues state4Values = new ContentValues();
            state4Values.put("msgStatus", 4);
            final ContentValues state16Values = new ContentValues();
            state16Values.put("msgStatus", 16);
            // Status 3 becomes 4 and status 14 becomes 16 for this sender's messages older than sts
            final String[] state3Args = { Long.toString(this.fromUid), Integer.toString(3), this.sts + "" };
            final String[] state14Args = { Long.toString(this.fromUid), Integer.toString(14), this.sts + "" };
            database.update("msg_info", state4Values, "fromUid=? AND msgStatus=? AND sts <?", state3Args);
            database.update("msg_info", state16Values, "fromUid=? AND msgStatus=? AND sts <?", state14Args);
            database.update("grp_msg_info", state4Values, "fromUid=? AND msgStatus=? AND sts <?", state3Args);
            database.update("grp_msg_info", state16Values, "fromUid=? AND msgStatus=? AND sts <?", state14Args);
            database.update("pub_msg_info", state4Values, "fromUid=? AND msgStatus=? AND sts <?", state3Args);
            // Clears the sending-check time once the updates have run.
            this.proxy.sendingCheckTime = 0L;
        }
    }

    /**
     * Wraps queryMessageByUuid so getMessageByUuid can run it through runSync and read the row
     * from result.
     */
    static class QueryMessageByUuidTask implements Runnable {
        public final int category;
        public final String msgUuid;
        public final MessageDBProxy proxy;
        public final ResultValue result;

        public QueryMessageByUuidTask(final MessageDBProxy proxy, final int category, final String msgUuid, final ResultValue result) {
            this.proxy = proxy;
            this.category = category;
            this.msgUuid = msgUuid;
            this.result = result;
        }

        @Override
        public final void run() {
            this.result.value = MessageDBProxy.queryMessageByUuid(this.proxy, this.category, this.msgUuid);
        }
    }

    /**
     * Wraps queryMessageByMsgId for getMessageById in the same way.
     */
    static class QueryMessageByIdTask implements Runnable {
        public final int category;
        public final long msgId;
        public final MessageDBProxy proxy;
        public final ResultValue result;

        public QueryMessageByIdTask(final MessageDBProxy proxy, final int category, final long msgId, final ResultValue result) {
            this.proxy = proxy;
            this.category = category;
            this.msgId = msgId;
            this.result = result;
        }

        @Override
        public final void run() {
            this.result.value = MessageDBProxy.queryMessageByMsgId(this.proxy, this.category, this.msgId);
        }
    }

    /**
     * Its fields have no constructor and must be assigned before run. The result receives the
     * session's messages with status 7, sorted.
     */
    static class QueryMessagesWithStatusTask implements Runnable {
        public MessageDBProxy proxy;
        public ResultValue result;
        public SessionId session;

        @Override
        public final void run() {
            final MessageDBProxy proxy = this.proxy;
            final SessionId session = this.session;
            MessageDBProxy.Cache cache = null;
            // hasCache takes the same lock again, which is allowed because Java monitors are
            // reentrant.
            synchronized (proxy.lock) {
                if (proxy.hasCache(session)) {
                    cache = proxy.caches.get(session.getKey());
                }
            }
            final ArrayList<DBMessage> messages = (ArrayList<DBMessage>)new ArrayList();
            final long startSts = proxy.getStartSts(session);
            if (cache != null) {
                synchronized (proxy.lock) {
                    // With startSts from getStartSts, the cache counts as complete only when its
                    // oldest cached sts is at or below that start.
                    cache.isComplete = (cache.minSts <= startSts);
                }
            }
            final MessageDBProxy.MsgWhereArgs msgWhereArgs = new MessageDBProxy.MsgWhereArgs();
            msgWhereArgs.selection = "sts>=? AND msgStatus=?";
            // Selects rows with sts at or above the start and msgStatus equal to 7, within the
            // session's chat, peer, channel and sid.
            msgWhereArgs.selectionArgs = new String[] { String.valueOf(startSts), String.valueOf(7) };
            final MessageDBProxy.MsgWhereArgs whereArgs = MessageDBProxy.buildSessionWhereArgs(session, msgWhereArgs);
            if (whereArgs != null) {
                final Cursor cursor = proxy.dbProxy.getDatabase().query(proxy.getTableName(session.category), null, whereArgs.selection, whereArgs.selectionArgs, null, null, null);
                final Class messageClass = proxy.getMessageClass(session.category);
                if (cursor != null) {
                    try {
                        // getCount is checked before moveToFirst, so the do-while parses at least
                        // one row only when rows exist.
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            do {
                                messages.add((DBMessage) TinyORM.getInstance().parse(messageClass, cursor));
                            } while (cursor.moveToNext());
                        }
                    }
                    finally {
                        cursor.close();
                    }
                }
            }
            // Sorted by IMUtils.sortMessages. An empty list is returned when the session is null
            // or the cursor is null.
            IMUtils.sortMessages(messages);
            this.result.value = messages;
        }
    }

    /**
     * Fetches one page of the session's messages at or below sts, skipping offset rows, then
     * parses and sorts them into result.
     */
    static class QueryMessagesPageTask implements Runnable {
        public final int limit;
        public final int offset;
        public final MessageDBProxy proxy;
        public final ResultValue result;
        public final SessionId session;
        public final long sts;

        public QueryMessagesPageTask(final MessageDBProxy proxy, final SessionId session, final long sts, final int offset,
                final int limit, final ResultValue result) {
            this.proxy = proxy;
            this.session = session;
            this.sts = sts;
            this.offset = offset;
            this.limit = limit;
            this.result = result;
        }

        @Override
        public final void run() {
            try {
                final MessageDBProxy proxy = this.proxy;
                final SessionId session = this.session;
                final long sts = this.sts;
                final int offset = this.offset;
                final int limit = this.limit;
                Cursor cursor = null;
                List<DBMessage> list;
                try {
                    // The requested limit is raised to at least 100. For example, limit 20 still
                    // fetches up to 100 rows.
                    cursor = proxy.queryMessagesCursor(session, sts, offset, Math.max(limit, 100));
                    if (cursor == null || cursor.getCount() <= 0) {
                        list = Collections.emptyList();
                    }
                    else {
                        final ArrayList<DBMessage> messages = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            DBMessage message = null;
                            // Categories 1 and 9 parse as PersonalDBMessage, 2 as GroupDBMessage,
                            // and 3, 10 and 11 as PubDBMessage. Any other category leaves message
                            // null, so its rows are skipped.
                            switch (session.category) {
                                case 1: {
                                    message = (PersonalDBMessage) TinyORM.getInstance().parse(PersonalDBMessage.class, cursor);
                                    break;
                                }
                                case 2: {
                                    message = (GroupDBMessage) TinyORM.getInstance().parse(GroupDBMessage.class, cursor);
                                    break;
                                }
                                case 3: {
                                    message = (PubDBMessage) TinyORM.getInstance().parse(PubDBMessage.class, cursor);
                                    break;
                                }
                                case 9: {
                                    message = (PersonalDBMessage) TinyORM.getInstance().parse(PersonalDBMessage.class, cursor);
                                    break;
                                }
                                case 10:
                                case 11: {
                                    message = (PubDBMessage) TinyORM.getInstance().parse(PubDBMessage.class, cursor);
                                    break;
                                }
                            }
                            if (message != null) {
                                messages.add(message);
                            }
                        }
                        list = messages;
                    }
                }
                catch (Exception cause) {
                    // Any failure while reading is wrapped in DBException, and finally still
                    // closes the cursor.
                    throw new DBException(cause);
                }
                finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                if (list != null) {
                    IMUtils.sortMessages(list);
                }
                this.result.value = list;
            }
            catch (Throwable thrown) {
                // Passes the caught throwable to rethrow, which throws it again unchanged.
                throw rethrow(thrown);
            }
        }

        // Rethrows any throwable unchanged, checked or not
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Deletes messages older than a time-to-live from all three tables, hands a cleanup with the
     * same cutoff to the group-opposite proxy, and prunes the memory cache.
     */
    static class DeleteExpiredMessagesTask implements Runnable {
        public final MessageDBProxy proxy;
        public final long ttl;

        public DeleteExpiredMessagesTask(final MessageDBProxy proxy, final long ttl) {
            this.proxy = proxy;
            this.ttl = ttl;
        }

        @Override
        public final void run() {
            final DBDatabase database = this.proxy.dbProxy.getDatabase();
            // Example: now 1,000,000 and ttl 400,000 give a cutoff of 600,000, so rows with cts up
            // to and including 600,000 are deleted.
            final long cutoff = System.currentTimeMillis() - this.ttl;
            final String[] array = { String.valueOf(cutoff) };
            database.delete("msg_info", "cts<=?", array);
            database.delete("grp_msg_info", "cts<=?", array);
            database.delete("pub_msg_info", "cts<=?", array);
            final GroupOppositeDBProxy groupOppositeDBProxy = this.proxy.dbProxy.getGroupOppositeDBProxy();
            final BaseDBProxy baseDBProxy = groupOppositeDBProxy.dbProxy;
            // The same cutoff goes to the group-opposite proxy's task, wrapped in TraceRunnable
            // and passed to execute.
            final GroupOppositeDBProxy$5 task = new GroupOppositeDBProxy$5(groupOppositeDBProxy, cutoff);
            final HashMap traceMap = Tracing.traceMap;
            baseDBProxy.execute(new TraceRunnable(task), null);
            // The cache pass drops cts in [0, cutoff) for every session.
            this.proxy.removeCachedMessages(null, 0L, cutoff);
        }
    }

    /**
     * Deletes one session's rows with cts below a cutoff and keeps the cache in step.
     */
    static class ClearSessionMessagesTask implements Runnable {
        public final long cts;
        public final MessageDBProxy proxy;
        public final SessionId session;

        public ClearSessionMessagesTask(final MessageDBProxy proxy, final long cts, final SessionId session) {
            this.proxy = proxy;
            this.cts = cts;
            this.session = session;
        }

        @Override
        public final void run() {
            final DBDatabase database = this.proxy.dbProxy.getDatabase();
            final MessageDBProxy.MsgWhereArgs msgWhereArgs = new MessageDBProxy.MsgWhereArgs();
            // A strict bound: a row whose cts equals the cutoff is kept.
            msgWhereArgs.selection = "cts<?";
            msgWhereArgs.selectionArgs = new String[] { this.cts + "" };
            final MessageDBProxy.MsgWhereArgs whereArgs = MessageDBProxy.buildSessionWhereArgs(this.session, msgWhereArgs);
            if (whereArgs != null) {
                // The cache is pruned only when the delete actually removed rows; a null session
                // skips both steps.
                if (database.delete(this.proxy.getTableName(this.session.category), whereArgs.selection, whereArgs.selectionArgs) > 0) {
                    MessageDBProxy.onMessagesDeleted(this.proxy, this.session, this.cts);
                }
            }
        }
    }

    /**
     * Its fields are assigned directly before run. Only the first row of the cursor is parsed,
     * even when limit is larger than 1.
     */
    static class QueryNearestMessageTask implements Runnable {
        public int limit;
        public boolean reverse;
        public MessageDBProxy proxy;
        public ResultValue result;
        public SessionId session;
        public long sts;

        @Override
        public final void run() {
            Cursor cursor = null;
            try {
                // Direction and inclusivity come from queryMessageCursor. If no row matches,
                // result.value is left as it was.
                cursor = this.proxy.queryMessageCursor(this.session, this.sts, this.reverse, this.limit);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    this.result.value = (DBMessage) TinyORM.getInstance().parse(this.proxy.getMessageClass(this.session.category), cursor);
                }
            }
            finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Same as QueryNearestMessageTask with reverse fixed to true: it finds the newest message at
     * or before sts.
     */
    static class QueryPreviousMessageTask implements Runnable {
        public int limit;
        public MessageDBProxy proxy;
        public ResultValue result;
        public SessionId session;
        public long sts;

        @Override
        public final void run() {
            Cursor cursor = null;
            try {
                cursor = this.proxy.queryMessageCursor(this.session, this.sts, true, this.limit);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    this.result.value = (DBMessage) TinyORM.getInstance().parse(this.proxy.getMessageClass(this.session.category), cursor);
                }
            }
            finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    static class FromUidQueryTask implements Runnable {
        @Override
        public final void run() {
            final MessageDBProxy.MsgWhereArgs msgWhereArgs = new MessageDBProxy.MsgWhereArgs();
            msgWhereArgs.selection = "fromUid=?";
            msgWhereArgs.selectionArgs = new String[] { String.valueOf(Long.valueOf(0L)) };
            final SessionId session = null;
            final MessageDBProxy.MsgWhereArgs whereArgs = MessageDBProxy.buildSessionWhereArgs(session, msgWhereArgs);
            if (whereArgs != null) {
                throw null;
            }
        }
    }

    /**
     * Runs deleteByUuids only when the database is ready; otherwise it returns without doing
     * anything.
     */
    static class DeleteByUuidsTask implements Runnable {
        public final MessageDBProxy proxy;
        public final String[] uuids;

        public DeleteByUuidsTask(final MessageDBProxy proxy, final String[] uuids) {
            this.proxy = proxy;
            this.uuids = uuids;
        }

        @Override
        public final void run() {
            if (!this.proxy.isDBReady()) {
                return;
            }
            MessageDBProxy.deleteByUuids(this.proxy, this.uuids, false);
        }
    }

    /**
     * Deletes one message through TinyORM, using an object that carries only the uuid and
     * category.
     */
    static class DeleteMessageByUuidTask implements Runnable {
        public final int category;
        public final String msgUuid;
        public final MessageDBProxy proxy;
        public final ResultValue result;

        public DeleteMessageByUuidTask(final MessageDBProxy proxy, final int category, final String msgUuid, final ResultValue result) {
            this.proxy = proxy;
            this.category = category;
            this.msgUuid = msgUuid;
            this.result = result;
        }

        @Override
        public final void run() {
            Message message = null;
            // The class is chosen by category the same way as getMessageClass. Any other category
            // leaves message null, so nothing is deleted and result is left unset.
            switch (this.category) {
                case 1:
                case 9: {
                    message = new PersonalDBMessage(this.category);
                    break;
                }
                case 2: {
                    message = new GroupDBMessage();
                    break;
                }
                case 3:
                case 10:
                case 11: {
                    message = new PubDBMessage(this.category);
                    break;
                }
            }
            if (message != null) {
                message.setMsgUuid(this.msgUuid);
                message.setCategory(this.category);
                // The ORM's delete result goes into result. The memory cache is not touched here.
                this.result.value = TinyORM.getInstance().delete(this.proxy.dbProxy.getDatabase(), message);
            }
        }
    }

    // Orders cache entries by ascending access time
    static class AccessTimeComparator implements Comparator {
        public AccessTimeComparator() {}

        @Override
        public final int compare(final Object o, final Object o2) {
            // The result comes from the sign of the long difference, not from casting it to int,
            // which would drop the high bits and could flip the order.
            final long diff = ((MessageDBProxy.Cache) ((Map.Entry) o).getValue()).accessTime - ((MessageDBProxy.Cache) ((Map.Entry) o2).getValue()).accessTime;
            int result;
            if (diff < 0L) {
                result = -1;
            }
            else if (diff == 0L) {
                result = 0;
            }
            else {
                result = 1;
            }
            return result;
        }
    }

    /**
     * Reads personal messages of one channel whose opposite status is 2, up to 1000 rows, and
     * reports them through the callback.
     */
    static class QueryOppositeStatusMessagesTask implements Runnable {
        public final Callback callback;
        public final int limit;
        public final int status;
        public final MessageDBProxy proxy;
        public final Long ttl;
        public final short type;

        public QueryOppositeStatusMessagesTask(final MessageDBProxy proxy, final Long ttl, final short type, final Callback callback) {
            this.proxy = proxy;
            this.status = 2;
            this.limit = 1000;
            this.ttl = ttl;
            this.type = type;
            this.callback = callback;
        }

        @Override
        public final void run() {
            final ArrayList<DBMessage> value = (ArrayList<DBMessage>)new ArrayList();
            Cursor cursor = null;
            try {
                final DBDatabase database = this.proxy.dbProxy.getDatabase();
                final long minCts = System.currentTimeMillis() - this.ttl;
                String selection;
                String[] array;
                // A ttl of 0 or less drops the time bound. Otherwise only rows with cts at or
                // after now minus ttl are read, so ttl 60,000 keeps about the last minute.
                if (this.ttl <= 0L) {
                    selection = "channel=? AND msgOppositeStatus=?";
                    array = new String[] { String.valueOf(this.type), String.valueOf(this.status) };
                }
                else {
                    selection = "cts>=? AND channel=? AND msgOppositeStatus=?";
                    array = new String[] { String.valueOf(minCts), String.valueOf(this.type), String.valueOf(this.status) };
                }
                // Only msg_info is read, and the type parameter is matched against the channel
                // column.
                if ((cursor = database.query("msg_info", null, selection, array, null, null, null, String.valueOf(this.limit))) == null) {
                    // A null cursor is reported as failure code 10019 with an empty message; rows
                    // are parsed only when a cursor exists.
                    this.callback.onFailure(10019, "");
                }
                else {
                    while (cursor.moveToNext()) {
                        value.add((DBMessage) TinyORM.getInstance().parse(PersonalDBMessage.class, cursor));
                    }
                    this.callback.onSuccess(value);
                }
            }
            finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Sets msgOppositeStatus to 1 for a session's public-account messages in an sts window, first
     * in pub_msg_info and then in the cached copies.
     */
    static class UpdatePubOppositeStatusTask implements Runnable {
        public final boolean excludeSelf;
        public final long maxSts;
        public final long minSts;
        public final int msgOppositeStatus;
        public final MessageDBProxy proxy;
        public final SessionId session;

        public UpdatePubOppositeStatusTask(final MessageDBProxy proxy, final long minSts, final long maxSts, final boolean excludeSelf, final SessionId session) {
            this.proxy = proxy;
            this.msgOppositeStatus = 1;
            this.minSts = minSts;
            this.maxSts = maxSts;
            this.excludeSelf = excludeSelf;
            this.session = session;
        }

        @Override
        public final void run() {
            // An empty window (minSts above maxSts) returns before touching the database or the
            // cache.
            if (this.minSts > this.maxSts) {
                return;
            }
            final DBDatabase database = this.proxy.dbProxy.getDatabase();
            // The window is half-open, (minSts, maxSts]: with minSts 100 and maxSts 200, sts 100
            // is skipped and sts 200 is updated. The session's sid is not part of this selection.
            final String baseSelection = "chatId=? AND peerUid=? AND channel=? AND sts<=? AND sts>?";
            String selection;
            if (this.excludeSelf) {
                selection = baseSelection + " AND fromUid!=?";
            }
            else {
                selection = baseSelection + " AND fromUid=?";
            }
            // The last argument is the current uid. With excludeSelf it selects other senders'
            // messages; without it, only the current user's own messages.
            final String[] selectionArgs = { String.valueOf(this.session.chatId), String.valueOf(this.session.peerUid), String.valueOf(this.session.channel), String.valueOf(this.maxSts), String.valueOf(this.minSts), String.valueOf(this.proxy.dbProxy.uid) };
            final ContentValues values = new ContentValues();
            values.put("msgOppositeStatus", Integer.valueOf(this.msgOppositeStatus));
            database.update("pub_msg_info", values, selection, selectionArgs);
            synchronized (this.proxy.lock) {
                final MessageDBProxy.Cache cache = this.proxy.caches.get(this.session.getKey());
                // Only caches of category 3, or 10 and above, are touched. The in-memory pass checks
                // sts against the same half-open range.
                if (cache != null && (cache.sessionId.category == 3 || cache.sessionId.category >= 10)) {
                    for (final Object entry : cache.messages.entrySet()) {
                        final Message message = (DBMessage) ((Map.Entry) entry).getValue();
                        if (message == null || message.getSts() > this.maxSts || message.getSts() <= this.minSts) {
                            continue;
                        }
                        // Repeats the database's fromUid rule in memory: excludeSelf updates
                        // messages from other senders, otherwise only messages whose fromUid is
                        // the current uid.
                        if (this.excludeSelf && message.getFromUid() != this.proxy.dbProxy.uid) {
                            message.setMsgOppositeStatus(1);
                        }
                        else {
                            if (this.excludeSelf || message.getFromUid() != this.proxy.dbProxy.uid) {
                                continue;
                            }
                            message.setMsgOppositeStatus(1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets msgOppositeStatus on group messages by msgId in one transaction, then updates the
     * matching cached objects.
     */
    static class UpdateGroupOppositeStatusTask implements Runnable {
        public final MessageDBProxy proxy;
        public final int category;
        public final List msgIds;
        public final int msgOppositeStatus;

        public UpdateGroupOppositeStatusTask(final MessageDBProxy proxy, final List msgIds, final int msgOppositeStatus) {
            this.proxy = proxy;
            // Fixed to group messages, so getTableName sends every update to grp_msg_info.
            this.category = 2;
            this.msgIds = msgIds;
            this.msgOppositeStatus = msgOppositeStatus;
        }

        @Override
        public final void run() {
            final DBDatabase database = this.proxy.dbProxy.getDatabase();
            try {
                // Each msgId gets its own update inside the transaction. If an update throws, the
                // success mark is skipped and endTransaction in finally rolls back.
                this.proxy.dbProxy.beginTransaction(database);
                for (final Long msgId : (List<Long>) this.msgIds) {
                    final ContentValues values = new ContentValues();
                    values.put("msgOppositeStatus", this.msgOppositeStatus);
                    database.update(this.proxy.getTableName(this.category), values, "msgId=?", new String[] { Long.toString(msgId) });
                }
                // The transaction is marked successful before the cache loop. The commit itself
                // happens in endTransaction in finally, after the cache is updated.
                this.proxy.dbProxy.setTransactionSuccessful(database);
                synchronized (this.proxy.lock) {
                    // For each msgId, scans the group caches in key order and walks their
                    // messages. The cost grows with the number of ids times the number of cached
                    // messages.
                    for (final Long msgId : (List<Long>) this.msgIds) {
                        final long longValue = msgId;
                        for (final String key : this.proxy.caches.keySet()) {
                            final MessageDBProxy.Cache cache = this.proxy.caches.get(key);
                            if (cache == null) {
                                continue;
                            }
                            boolean updated = false;
                            if (cache.sessionId.category == this.category) {
                                final Iterator iterator = cache.messages.entrySet().iterator();
                                while (iterator.hasNext()) {
                                    final Message message = (DBMessage) ((Map.Entry) iterator.next()).getValue();
                                    if (message != null && message.getMsgId() == longValue) {
                                        message.setMsgOppositeStatus(this.msgOppositeStatus);
                                        updated = true;
                                        break;
                                    }
                                }
                            }
                            // Stop at the first cache holding this message
                            if (updated) {
                                break;
                            }
                        }
                    }
                }
            }
            finally {
                // Runs whether or not the body threw, so the transaction opened above is always
                // ended.
                if (database != null) {
                    this.proxy.dbProxy.endTransaction(database);
                }
            }
        }
    }
}
