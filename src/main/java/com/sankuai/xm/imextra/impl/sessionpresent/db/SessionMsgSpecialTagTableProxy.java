/*
 * Reads, stores and removes rows of the "chat_msg_tag" table. Each public operation wraps its SQL
 * work in a Runnable handed to the shared IMExtraDBProxy with a true flag, and returns what the
 * Runnable left in a ResultValue holder once execute returns. Filters are built as SQLParam
 * conditions, and IMDBUtils turns them into a where clause. queryTags maps each cursor row to a
 * DBSessionMsgSpecialTag through TinyORM. Several getters go through queryAndDelete, so reading
 * those tags also removes them, while saveTags inserts a whole batch inside one transaction.
 */
package com.sankuai.xm.imextra.impl.sessionpresent.db;

import android.database.Cursor;

import androidx.annotation.NonNull;

import com.sankuai.xm.base.db.DBDatabase;
import com.sankuai.xm.base.tinyorm.ResultValue;
import com.sankuai.xm.base.tinyorm.TinyORM;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.base.util.IOUtils;
import com.sankuai.xm.im.cache.IMDBUtils;
import com.sankuai.xm.im.cache.SQLParam;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imextra.db.IMExtraDBProxy;
import com.sankuai.xm.log.MLog;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class SessionMsgSpecialTagTableProxy {
    /**
     * Used both by the instance methods and by the static queryAndDelete, which reaches the
     * database through the proxy argument's copy of this field.
     */
    public final IMExtraDBProxy dbProxy;

    public SessionMsgSpecialTagTableProxy(IMExtraDBProxy dbProxy) {
        this.dbProxy = dbProxy;
    }

    /**
     * Returns null, with no query, for a null or empty list, and also when no row matches.
     * Otherwise it returns tags of the given chats whose sts is above currentMsgId and whose tts
     * is later than the current wall-clock time. These rows are only read, not deleted.
     */
    public final List<DBSessionMsgSpecialTag> getTagsBySessions(final List<SessionId> sessions, final long currentMsgId) {
        if (CollectionUtils.isEmpty(sessions)) {
            return null;
        }

        final ResultValue<List<DBSessionMsgSpecialTag>> result = new ResultValue<>();
        dbProxy.execute(new Runnable() {
            @Override
            public void run() {
                // A set is used so that sessions sharing a chat key give a single IN value; null
                // entries are skipped.
                Set<String> chatIds = new HashSet<>(sessions.size());
                for (SessionId sessionId : sessions) {
                    if (sessionId == null) {
                        continue;
                    }
                    chatIds.add(sessionId.getChatKey());
                }
                SQLParam chat = SQLParam.createIn("chat", chatIds, true);
                SQLParam msgId = SQLParam.createCompare("sts", currentMsgId + "", ">", false);
                SQLParam effectiveStart = SQLParam.createCompare("tts", ""
                        + System.currentTimeMillis(), ">", false);
                result.value = queryTags(chat, msgId, effectiveStart);
            }
        }, true);
        return result.value;
    }

    /**
     * Returns the tags of one chat whose sts is at or below currentMsgId and deletes them in the
     * same call. The result is null when nothing matches or when the delete removes no row.
     */
    public final List<DBSessionMsgSpecialTag> getTagsByChatBefore(final String chat, final long currentMsgId) {
        final ResultValue<List<DBSessionMsgSpecialTag>> result = new ResultValue<>();
        dbProxy.execute(new Runnable() {
            @Override
            public void run() {
                SQLParam chatParam = SQLParam.createEqual("chat", chat, true);
                SQLParam msgId = SQLParam.createCompare("sts", currentMsgId + "", "<=", false);
                result.value = queryAndDelete(SessionMsgSpecialTagTableProxy.this, new SQLParam[]{chatParam, msgId});
            }
        }, true);
        return result.value;
    }

    public final void deleteTagsBefore(final long msgId) {
        dbProxy.execute(new Runnable() {
            @Override
            public void run() {
                // The msgId argument is compared against the tts column here, not sts.
                SQLParam endId = SQLParam.createCompare("tts", msgId + "", "<=", false);
                List<DBSessionMsgSpecialTag> oldTags = queryAndDelete(SessionMsgSpecialTagTableProxy.this, new SQLParam[]{endId});
                // The count comes from the list queryAndDelete returns, so it logs 0 both when
                // nothing matched and when matched rows were not deleted.
                MLog.info("SessionMsgSpecialTagTableProxy", "clear before %d, deleted %d", msgId,
                        CollectionUtils.size(oldTags));
            }
        }, true);
    }

    // Queries the matching tags and deletes them; returns null if rows were found but none got deleted.
    public static List<DBSessionMsgSpecialTag> queryAndDelete(SessionMsgSpecialTagTableProxy proxy, SQLParam[] params) {
        // The same params feed the query and the delete's where clause, so the returned list
        // describes the rows being removed. For example, if 3 rows match and delete reports 3, the
        // 3 tags are returned; if delete reports 0, the result is null. No match also yields null,
        // because queryTags returns null then.
        List<DBSessionMsgSpecialTag> list = proxy.queryTags(params);
        if (!CollectionUtils.isEmpty(list)) {
            if (proxy.dbProxy.getDatabase().delete("chat_msg_tag", IMDBUtils.buildWhereClause(params), null) <= 0) {
                return null;
            }
        }
        return list;
    }

    /**
     * Returns null for a null or empty set, without touching the database. Otherwise a source of
     * -1 drops the source filter; any other value adds an equality on source. The matched rows are
     * deleted once they are read.
     */
    public final List<DBSessionMsgSpecialTag> getTagsBySessionIdsAndSource(final Set<String> chatIds, final int source) {
        if (CollectionUtils.isEmpty(chatIds)) {
            return null;
        }
        final ResultValue<List<DBSessionMsgSpecialTag>> result = new ResultValue<>();
        dbProxy.execute(new Runnable() {
            @Override
            public void run() {
                SQLParam chat = SQLParam.createIn("chat", chatIds, true);
                if (source == -1) {
                    result.value = queryAndDelete(SessionMsgSpecialTagTableProxy.this, new SQLParam[]{chat});
                } else {
                    SQLParam sqlSource = SQLParam.createEqual("source", "" + source, false);
                    result.value = queryAndDelete(SessionMsgSpecialTagTableProxy.this, new SQLParam[]{chat, sqlSource});
                }
            }
        }, true);
        return result.value;
    }

    /**
     * Only rows whose source is "0" and whose msgUuid is in the set are returned, and those rows
     * are then deleted.
     */
    public final List<DBSessionMsgSpecialTag> getTagsByMsgUuids(final Set<String> msgUuids) {
        if (CollectionUtils.isEmpty(msgUuids)) {
            return null;
        }
        final ResultValue<List<DBSessionMsgSpecialTag>> result = new ResultValue<>();
        dbProxy.execute(new Runnable() {
            @Override
            public void run() {
                SQLParam msgUuid = SQLParam.createIn("msgUuid", msgUuids, true);
                SQLParam sqlSource = SQLParam.createEqual("source", "0", false);
                result.value = queryAndDelete(SessionMsgSpecialTagTableProxy.this, new SQLParam[]{msgUuid, sqlSource});
            }
        }, true);
        return result.value;
    }

    public final void saveTags(final List<DBSessionMsgSpecialTag> tags) {
        if (CollectionUtils.isEmpty(tags)) {
            return;
        }
        dbProxy.execute(new Runnable() {
            @Override
            public void run() {
                DBDatabase db = dbProxy.getDatabase();
                // setTransactionSuccessful is reached only if every insert returns without
                // throwing. The finally block always ends the transaction, so a failure partway
                // through the loop ends it with success unset.
                try {
                    dbProxy.beginTransaction(db);
                    for (DBSessionMsgSpecialTag tag : tags) {
                        TinyORM.getInstance().insert(db, tag);
                    }

                    dbProxy.setTransactionSuccessful(db);
                } finally {
                    dbProxy.endTransaction(db);
                }
            }
        }, true);
    }

    /**
     * When tagSet is null or empty, null is passed in place of the IN condition, so only the sts
     * and tts conditions constrain the query by intent.
     */
    public final List<DBSessionMsgSpecialTag> getTagsByTags(final Set<String> tagSet, final long msgId) {
        final ResultValue<List<DBSessionMsgSpecialTag>> result = new ResultValue<>();
        dbProxy.execute(new Runnable() {
            @Override
            public void run() {
                SQLParam tag = null;
                if (!CollectionUtils.isEmpty(tagSet)) {
                    tag = SQLParam.createIn("tag", tagSet, true);
                }
                SQLParam msgId2 = SQLParam.createCompare("sts", msgId + "", ">", false);
                SQLParam effectiveStart = SQLParam.createCompare("tts", ""
                        + System.currentTimeMillis(), ">", false);
                result.value = queryTags(tag, msgId2, effectiveStart);
            }
        }, true);
        return result.value;
    }

    public final List<DBSessionMsgSpecialTag> getTagsByChannels(final List<Short> channels, final long time) {
        final ResultValue<List<DBSessionMsgSpecialTag>> result = new ResultValue<>();
        dbProxy.execute(new Runnable() {
            @Override
            public void run() {
                SQLParam channelParam = null;
                if (!CollectionUtils.isEmpty(channels)) {
                    Set<String> channelSet = new HashSet<>(channels.size());
                    for (Short channel : channels) {
                        // Each Short is widened to int and then printed, so channel 5 becomes "5".
                        // Duplicate channels collapse in the set.
                        channelSet.add("" + (int) channel.shortValue());
                    }

                    channelParam = SQLParam.createIn("channel", channelSet, false);
                }
                SQLParam msgId2 = SQLParam.createCompare("sts", time + "", ">", false);
                SQLParam effectiveStart = SQLParam.createCompare("tts", ""
                        + System.currentTimeMillis(), ">", false);
                result.value = queryTags(channelParam, msgId2, effectiveStart);
            }
        }, true);
        return result.value;
    }

    /**
     * Selects every column of the matching rows and returns them in cursor order. It returns null,
     * not an empty list, when the cursor is null or has no rows. The cursor is closed in finally
     * even if mapping a row throws. It does not go through dbProxy.execute itself; in this class
     * it runs inside the other methods' Runnables.
     */
    public final List<DBSessionMsgSpecialTag> queryTags(@NonNull SQLParam... params) {
        Cursor cursor = null;
        try {
            cursor = dbProxy.getDatabase().query("chat_msg_tag", null, IMDBUtils.buildWhereClause(params), null,
                    null, null, null);
            if (cursor != null && cursor.getCount() > 0){
                LinkedList<DBSessionMsgSpecialTag> tags = new LinkedList<>();
                while (cursor.moveToNext()) {
                    tags.add((DBSessionMsgSpecialTag) TinyORM.getInstance().fromCursor(DBSessionMsgSpecialTag.class, cursor));
                }
                return tags;
            }
        } finally {
            IOUtils.close(cursor);
        }
        return null;
    }
}
