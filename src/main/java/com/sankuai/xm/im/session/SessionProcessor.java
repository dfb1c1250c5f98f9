package com.sankuai.xm.im.session;

import androidx.camera.core.k;
import com.sankuai.xm.base.ElephantAuthRequest;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.callback.CallbackHelper;
import com.sankuai.xm.base.db.DBDatabase;
import com.sankuai.xm.base.service.ListenerService;
import com.sankuai.xm.base.tinyorm.ResultValue;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.base.util.TextUtils;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.SessionDBProxy;
import com.sankuai.xm.im.cache.UnreadCacheProcessor;
import com.sankuai.xm.im.cache.bean.DBMessage;
import com.sankuai.xm.im.cache.bean.DBSession;
import com.sankuai.xm.im.connection.ConnectManager;
import com.sankuai.xm.im.http.HttpConst;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.message.newmsg.RecentMsgController;
import com.sankuai.xm.im.session.entry.Session;
import com.sankuai.xm.im.session.entry.SessionStamp;
import com.sankuai.xm.im.utils.IMLog;
import com.sankuai.xm.im.utils.IMUtils;
import com.sankuai.xm.im.utils.MessageUtils;
import com.sankuai.xm.network.Request;
import com.sankuai.xm.network.httpurlconnection.HttpJsonCallback;
import com.sankuai.xm.network.httpurlconnection.HttpScheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the session table in step with the messages: one row per conversation holding its newest
 * message and unread count. Deletes go to the server first, then to the local tables.
 */
public class SessionProcessor {
    public final HashSet<String> activeSessions = new HashSet<>();
    public final HashSet<String> sessionCache = new HashSet<>();

    private static ListenerService listeners() {
        return IMClient.getInstance().t().get();
    }

    public final boolean isActiveSession(SessionId sessionId) {
        synchronized (activeSessions) {
            return sessionId != null && activeSessions.contains(sessionId.getKey());
        }
    }

    public final void setActiveSession(SessionId sessionId, boolean active) {
        synchronized (activeSessions) {
            if (active) {
                activeSessions.add(sessionId.getKey());
            } else {
                activeSessions.remove(sessionId.getKey());
            }
        }
    }

    /** The session of the message now shows it; a received message of an inactive session counts as unread. */
    public final void updateSessionByMessage(DBMessage message, boolean received) {
        SessionId sessionId = SessionId.from(message);
        DBSession old = DBProxy.getInstance().sessionDBProxy.getSession(sessionId.getKey());
        if (old != null && old.getSts() > message.getSts()) {
            return;
        }
        DBSession session = new DBSession(message);
        int unread = old == null ? 0 : old.getUnRead();
        if (received && message.getFromUid() != IMClient.getInstance().getUid() && !isActiveSession(sessionId)
                && (old == null || !message.getMsgUuid().equals(old.getMsgUuid()))) {
            unread++;
        }
        session.setUnRead(unread);
        if (session.equals(old)) {
            return;
        }
        DBProxy.getInstance().sessionDBProxy.updateSession(session);
        synchronized (sessionCache) {
            sessionCache.add(sessionId.getKey());
        }
        notifySessionChanged(Collections.singletonList(MessageUtils.dbSessionToSession(session)));
    }

    /** Raises each session's stamps (newest stamp, message id, own and others' send times) to its messages'. */
    public final void updateSessionStamps(List messages) {
        DBProxy.getInstance().runSync(new UpdateSessionStampsTask(messages));
    }

    public final Object queryUnreadInfo(SessionId sessionId) {
        return UnreadCacheProcessor.getInstance().getUnread(sessionId);
    }

    public final int calculateUnread(DBSession session, SessionId sessionId, Object unreadInfo, DBSession old) {
        int cached = unreadInfo instanceof Integer ? (Integer) unreadInfo : 0;
        return Math.max(cached, old == null ? 0 : old.getUnRead());
    }

    public static void updateSessions(SessionProcessor processor, List<DBSession> dbSessions, List<Session> sessions) {
        for (DBSession dbSession : dbSessions) {
            DBProxy.getInstance().sessionDBProxy.updateSession(dbSession);
        }
        processor.notifySessionChanged(sessions);
    }

    public static List<Session> convertSessions(SessionProcessor processor, List<DBSession> dbSessions) {
        return MessageUtils.dbSessionToSession(dbSessions);
    }

    /** Listeners hear changed sessions; a session flagged -1 was deleted. */
    public final void notifySessionChanged(List<Session> sessions) {
        if (sessions == null || sessions.isEmpty()) {
            return;
        }
        ArrayList<Session> changed = new ArrayList<>();
        ArrayList<Session> deleted = new ArrayList<>();
        for (Session session : sessions) {
            (session.flag == -1 ? deleted : changed).add(session);
        }
        if (!changed.isEmpty()) {
            listeners().notifier(IMClient.OnSessionChangeListener.class).all().notifyListeners(new NotifySessionChangedCallback(changed));
            listeners().notifier(IMClient.UnreadChangeListener.class).all().notifyListeners(new NotifyUnreadChangedCallback(changed));
        }
        if (!deleted.isEmpty()) {
            listeners().notifier(IMClient.OnSessionChangeListener.class).all().notifyListeners(new NotifySessionDeletedCallback(deleted));
        }
    }

    public final void removeSessionCache(SessionId sessionId) {
        synchronized (sessionCache) {
            sessionCache.remove(sessionId.getKey());
        }
        UnreadCacheProcessor.getInstance().removeUnread(sessionId);
    }

    public final void cleanSessions(List<SessionId> sessionIds, long stamp) {
        for (SessionId sessionId : sessionIds) {
            removeSessionCache(sessionId);
        }
    }

    public final void updateDeleteStamps(List<SessionId> sessionIds, long stamp) {
        IMLog.logInfo("SessionProcessor::updateDeleteStamps %s, %s", sessionIds, stamp);
    }

    public final void reportSessionResult(SessionId sessionId, int type, int code) {
        IMLog.logInfo("SessionProcessor::reportSessionResult %s, type=%s, code=%s", sessionId, type, code);
    }

    public static void reportDeleteResult(SessionProcessor processor, List sessions, int code) {
        IMLog.logInfo("SessionProcessor::reportDeleteResult %s, code=%s", sessions, code);
    }

    public static void reportCleanResult(SessionProcessor processor, short[] serviceTypes, int[] unreadCounts, long timestamp, int code) {
        IMLog.logInfo("SessionProcessor::reportCleanResult code=%s", code);
    }

    /**
     * Deletes the conversation: the server drops it, then its session row and messages go from the
     * local tables and listeners hear it left. The callback hears the outcome.
     */
    public final void o(SessionId sessionId, Callback callback) {
        ConnectManager manager = (ConnectManager) IMClient.getInstance().getConnectManager().get();
        if (sessionId == null || !DBProxy.getInstance().isReady()) {
            CallbackHelper.onFailure(callback, 10023, "not ready");
            return;
        }
        if (!manager.deleteSession(sessionId)) {
            reportSessionResult(sessionId, 2, 10023);
            CallbackHelper.onFailure(callback, 10023, "not connected");
            return;
        }
        DBProxy.getInstance().runAsync(new DeleteLocalSessionsTask(this, com.sankuai.xm.base.util.CollectionUtils.asList(sessionId), callback), null);
    }

    static class QuerySessionTask implements Runnable {

        @Override
        public final void run() {
            // Reads a single session row and converts it to the Session form.
            DBSession dbsession = DBProxy.getInstance().sessionDBProxy.querySession();
            MessageUtils.dbSessionToSession(dbsession);
            throw null;
        }
    }

    static class ClearSessionsTask implements Runnable {

        @Override
        public final void run() {
            // Clears the whole session table through the session DB proxy.
            DBProxy.getInstance().sessionDBProxy.clear();
        }
    }

    /**
     * With no message, the stored session is removed only if its fromUid matches; otherwise the
     * session is rebuilt from the message.
     */
    static class UpdateSessionByMessageTask implements Runnable {

        public DBMessage message;
        public SessionId sessionId;
        public long fromUid;
        public SessionProcessor processor;

        @Override
        public final void run() {
            if (message == null) {
                DBSession dbSession = DBProxy.getInstance().sessionDBProxy.getSession(sessionId.getKey());
                if (dbSession != null && dbSession.getFromUid() == fromUid) {
                    DBProxy.getInstance().sessionDBProxy.deleteSession(sessionId);
                    // The removed session gets flag -1 before listeners are told about it, as in other
                    // delete paths.
                    dbSession.setFlag(-1);
                    processor.notifySessionChanged(IMUtils.toSingletonList(MessageUtils.dbSessionToSession(dbSession)));
                    return;
                }
                return;
            }
            processor.updateSessionByMessage(message, true);
        }
    }

    /**
     * Fetches one stored session by key for the callback; a missing row still succeeds, with null.
     */
    static class GetSessionTask implements Runnable {

        public final String sessionId;
        public final Callback callback;

        @Override
        public final void run() {
            DBSession dbSession = DBProxy.getInstance().sessionDBProxy.getSession(sessionId);
            Session session = dbSession != null ? MessageUtils.dbSessionToSession(dbSession) : null;
            callback.onSuccess(session);
        }

        public GetSessionTask(String s, Callback callback1)
        {
            sessionId = s;
            callback = callback1;
        }
    }

    /**
     * Deletes sessions locally; the shown constructor always sets cleanMessages and notifyUpdate to
     * true.
     */
    static class DeleteLocalSessionsTask implements Runnable {

        public final boolean cleanMessages;
        public final List sessions;
        public final Callback callback;
        public final boolean notifyUpdate;
        public final SessionProcessor processor;

        @Override
        public final void run() {
            DBProxy dbproxy = DBProxy.getInstance();
            // Session rows are deleted first, outside the transaction; cache and messages are touched
            // only if that delete succeeds.
            ResultValue resultvalue = dbproxy.sessionDBProxy.deleteSessions(sessions);
            if (resultvalue.isSuccess()) {
                DBDatabase dbdatabase = dbproxy.getDatabase();
                dbproxy.beginTransaction(dbdatabase);
                // Cache removal and message clearing run inside one transaction, so all message clears
                // commit together.
                for (Iterator iterator = sessions.iterator(); iterator.hasNext(); ) {
                    SessionId sessionid = (SessionId) iterator.next();
                    processor.removeSessionCache(sessionid);
                    // Long.MAX_VALUE as the bound clears every message of the session, whatever its
                    // time.
                    if (cleanMessages)
                        dbproxy.messageDBProxy.clearMessages(sessionid, 0x7fffffffffffffffL);
                }

                dbproxy.setTransactionSuccessful(dbdatabase);
                dbproxy.endTransaction(dbdatabase);
                IMLog.logWarn("SessionProcessor::deleteLocalSession success session:%s", sessions);
                SessionProcessor.reportDeleteResult(processor, sessions, 0);
                CallbackHelper.onSuccess(callback, null);
                if (notifyUpdate) {
                    // Listeners get the sessions returned by deleteSessions, not the requested ids.
                    List list = MessageUtils.dbSessionToSession(
                            (List) resultvalue.value
                    );
                    processor.notifySessionChanged(list);
                }
                return;
            } else {
                IMLog.logError(null, "SessionProcessor::deleteLocalSession fail session:%s", sessions);
                // 10019 is the database failure code, used for both the report and the callback.
                SessionProcessor.reportDeleteResult(processor, sessions, 10019);
                CallbackHelper.onFailure(callback, 10019, "\u6570\u636E\u5E93\u64CD\u4F5C\u5931\u8D25");
                return;
            }
        }

        public DeleteLocalSessionsTask(SessionProcessor p1, List p2, Callback p4) {

            processor = p1;
            sessions = p2;
            cleanMessages = true;
            callback = p4;
            notifyUpdate = true;

        }
    }

    /**
     * Runs after the stored session lookup; builds the server delete request and posts it.
     */
    static class DeleteRemoteSessionCallback implements Callback {

        @Override
        public final void onFailure(int p1, String p2) {
            processor.reportSessionResult(sessionId, 2, p1);
            CallbackHelper.onFailure(callback, p1, p2);
        }

        @Override
        public final void onSuccess(Object obj)
        {
            DBSession dbsession;
            long l;
            dbsession = (DBSession)obj;
            // A session missing from the DB is reported with code 10008, yet the caller still gets
            // success.
            if(dbsession == null)
            {
                IMLog.logWarn("SessionProcessor::deleteSessionSync, sessionId:%s, no session found in DB.", sessionId);
                processor.reportSessionResult(sessionId, 2, 10008);
                CallbackHelper.onSuccess(callback, null);
                return;
            }
            SessionStamp stamp = DBProxy.getInstance().getSessionStampDBProxy().getStamp(sessionId.getKey());
            // mid sent to the server is the highest known message id, or 0 when no stamp exists.
            l = stamp != null ? stamp.getMaxMsgId() : 0L;
            JSONObject body = new JSONObject();
            String path;
            try
            {
                short appId;
                JSONArray jsonarray;
                JSONObject jsonobject;
                // A zero peerAppId on the id falls back to the app id stored with the session.
                if((appId = sessionId.peerAppId) == 0)
                    appId = dbsession.getPeerAppId();
                jsonarray = new JSONArray();
                jsonobject = new JSONObject();
                // Peer and group chats use the chat list path with keys b, g and ai; other categories
                // use the pub path with u and pu.
                if(MessageUtils.isIMPeerService(sessionId.category) || MessageUtils.isGroupService(sessionId.category))
                {
                    body.put("bs", jsonarray);
                    jsonobject.put("b", sessionId.chatId);
                    jsonobject.put("g", MessageUtils.isGroupService(sessionId.category) ? 1 : 0);
                    jsonobject.put("ai", appId);
                    path = "/msg/api/chat/v3/chatlist/del";
                } else
                {
                    body.put("ps", jsonarray);
                    path = "/msg/api/pub/v1/chatlist/del";
                    jsonobject.put("u", sessionId.chatId);
                    jsonobject.put("pu", sessionId.peerUid);
                }
                jsonobject.put("chid", sessionId.channel);
                jsonobject.put("mid", l);
                // sid is sent only when it is non-empty.
                if(!TextUtils.isEmpty(sessionId.getSid()))
                    jsonobject.put("sid", sessionId.getSid());
                jsonarray.put(jsonobject);
                if(cleanMsg)
                    body.put("isCleanMsg", true);
            }
            catch(JSONException jsonexception)
            {
                // A JSON failure reports code 1 and returns without sending any request.
                IMLog.logError(null, k.a("lastMsgId, ", l, ", session=").append(sessionId.getKey()).toString());
                processor.reportSessionResult(sessionId, 2, 1);
                CallbackHelper.onFailure(callback, 1, "\u8BF7\u6C42\u53C2\u6570\u6784\u5EFA\u9519\u8BEF");
                return;
            }
            HttpScheduler scheduler = HttpScheduler.instance;
            Request request = new ElephantAuthRequest(HttpConst.getUrl(path), body, new DeleteSessionResponseCallback(this, l));
            // Delay 0 posts the request with no wait.
            request.delay = 0L;
            scheduler.postRequest(request);
        }

        public DeleteRemoteSessionCallback(SessionProcessor processor1, SessionId sessionId1, Callback callback1)
        {
            processor = processor1;
            sessionId = sessionId1;
            callback = callback1;
            cleanMsg = true;
        }

        public final SessionProcessor processor;
        public final SessionId sessionId;
        public final boolean cleanMsg;
        public final Callback callback;

        /**
         * Handles the server reply to a session delete; local cleanup runs only after success or a 404.
         */
        static class DeleteSessionResponseCallback extends HttpJsonCallback {

            @Override
            public final void onFailure(int code, String msg) {
                IMLog.logDebug("SessionProcessor::deleteSessionSync fail session: %s, code: %s, msg: %s", outer.sessionId, code, msg);
                // 404 is treated as already gone on the server, so local cleanup proceeds with delete
                // stamp 0.
                if (code != 404) {
                    outer.processor.reportSessionResult(outer.sessionId, 2, code);
                    CallbackHelper.onFailure(outer.callback, code, msg);
                    return;
                }
                finishDelete(0L);
            }

            @Override
            public final void onSuccess(JSONObject result) {
                IMLog.logWarn("SessionProcessor::deleteSessionSync onSuccess session: %s", outer.sessionId);
                JSONObject data = result.optJSONObject("data");
                // A missing data object gives delTs 0, and optLong also yields 0 when delTs is absent.
                long ts = data == null ? 0L : data.optLong("delTs");
                finishDelete(ts);
            }

            public final void finishDelete(long ts) {
                // Cache and delete stamps change before the row delete, so they stay changed even if that
                // delete fails.
                outer.processor.removeSessionCache(outer.sessionId);
                List _chatKeyList = Collections.singletonList(outer.sessionId);
                outer.processor.updateDeleteStamps(_chatKeyList, ts);
                ResultValue result = DBProxy.getInstance().sessionDBProxy.deleteSession(outer.sessionId);
                if (result.isSuccess()) {
                    if (outer.cleanMsg) {
                        // msgId is the session's max message id read when the request was built, used as
                        // the clean bound.
                        outer.processor.cleanSessions(CollectionUtils.asList(new SessionId[]{outer.sessionId}), MessageUtils.msgIdToStamp(msgId));
                        DBProxy.getInstance().messageDBProxy.clearMessages(outer.sessionId, 0x7fffffffffffffffL);
                    }

                    IMLog.logWarn(new StringBuilder("SessionProcessor::deleteSessionSync success session:").append(outer.sessionId).toString());
                    outer.processor.reportSessionResult(outer.sessionId, 2, 0);
                    CallbackHelper.onSuccess(outer.callback, null);
                } else {
                    IMLog.logError(null, new StringBuilder("SessionProcessor::deleteSessionSync fail session:").append(outer.sessionId).toString());
                    outer.processor.reportSessionResult(outer.sessionId, 2, 10019);
                    CallbackHelper.onFailure(outer.callback, 10019, "\u6570\u636E\u5E93\u64CD\u4F5C\u5931\u8D25");
                }
            }


            public DeleteSessionResponseCallback(DeleteRemoteSessionCallback p1, long l)
            {
                outer = p1;
                msgId = l;
            }

            public final DeleteRemoteSessionCallback outer;
            public final long msgId;
        }
    }

    /**
     * Reports a clean result for the given service types, unread counts and timestamp; the constructor
     * always sets callback to null.
     */
    static class CleanResultCallback implements Callback {

        @Override
        public final void onFailure(int i, String s) {
            // The failure code is reported unchanged, while success reports 0.
            SessionProcessor.reportCleanResult(processor, serviceTypes, unreadCounts, timestamp, i);
            CallbackHelper.onFailure(callback, i, s);
        }

        @Override
        public final void onSuccess(Object obj)
        {
            SessionProcessor.reportCleanResult(processor, serviceTypes, unreadCounts, timestamp, 0);
            CallbackHelper.onSuccess(callback, null);
        }


        public CleanResultCallback(SessionProcessor processor1, short ashort[], int ai[], long l)
        {
            processor = processor1;
            serviceTypes = ashort;
            unreadCounts = ai;
            timestamp = l;
            callback = null;
        }

        public final SessionProcessor processor;
        public final Callback callback;
        public final short serviceTypes[];
        public final int unreadCounts[];
        public final long timestamp;
    }

    /**
     * Removes sessions of the given service types and categories up to a timestamp, then updates
     * caches, max sts and listeners.
     */
    static class RemoveSessionsTask implements Runnable {

        @Override
        public final void run() {
            SessionDBProxy sessiondbproxy = DBProxy.getInstance().sessionDBProxy;
            // Sessions are queried before removal, so they are still available for cache cleanup and
            // notification.
            List<DBSession> sessions = sessiondbproxy.querySessions(serviceTypes, categories, timestamp);
            int cnt = sessiondbproxy.removeSessions(serviceTypes, categories, timestamp);

            if (updateCache) {
                if (notifyChanged) {
                    if (!CollectionUtils.isEmpty(sessions)) {
                        ArrayList<SessionId> sessionIds = new ArrayList<>(sessions.size());
                        for (DBSession session : sessions) {
                            // Null entries are skipped so SessionId.from never receives null.
                            if (session == null) {
                                continue;
                            }
                            sessionIds.add(SessionId.from(session));
                        }
                        // The clean bound is -1, while delete stamps take the removal timestamp.
                        processor.cleanSessions(sessionIds, -1L);
                        processor.updateDeleteStamps(sessionIds, timestamp);
                    }
                }
                DBProxy.getInstance().messageDBProxy.clearCategoryMessages(serviceTypes, categories, timestamp);
            }
            // Record the newest sts per service and push it to the recent message cache.
            if (!CollectionUtils.isEmpty(sessions)) {
                IMUtils.sortSessions(sessions);
                Set<Integer> allService = MessageUtils.getAllService(categories);
                HashMap maxStsByService = new HashMap<>();
                Iterator<DBSession> iterator = sessions.iterator();
                while (iterator.hasNext()) {
                    DBSession session = iterator.next();
                    // The loop stops once every service derived from the categories has an entry.
                    if (maxStsByService.size() == allService.size()) {
                        break;
                    }
                    int service = MessageUtils.getServiceForCategory(session.getCategory());
                    // Sessions with no service (-1) or with msgId 0 neither enter the map nor update
                    // the max sts.
                    if (service != -1 && session.getMsgId() > 0L && !maxStsByService.containsKey(service)) {
                        maxStsByService.put(service, session.getSts());
                        ((RecentMsgController) IMClient.getInstance().getMessageProcessor().getRecentMsgController().get())
                                .updateMaxSts(service, session.getSts());
                    }
                }
                IMLog.logWarn("SessionProcessor::updateMaxSessionCache, ret=%s,sessions=%d, categorys=%s", maxStsByService,
                        sessions.size(), allService);
            } else {
                IMLog.logWarn("SessionProcessor::updateMaxSessionCache, sessions=null");
            }
            // Listeners hear only when rows were really removed; forceUpdate is always true here, so
            // preCallback never matters.
            if ((forceUpdate || preCallback == null) && cnt > 0 && !CollectionUtils.isEmpty(sessions)) {
                List converted = SessionProcessor.convertSessions(processor, sessions);
                processor.notifySessionChanged(converted);
            }
            // callback must be non-null; it is called even when no session matched.
            callback.onSuccess(null);
        }

        public final SessionProcessor processor;
        public final short serviceTypes[];
        public final int categories[];
        public final long timestamp;
        public final boolean updateCache;
        public final boolean notifyChanged;
        public final boolean forceUpdate;
        public final Callback preCallback;
        public final Callback callback;

        public RemoveSessionsTask(SessionProcessor processor, short serviceTypes[], int categories[], long timestamp, Callback callback_param)
        {
            this.processor = processor;
            updateCache = true;
            notifyChanged = true;
            forceUpdate = true;
            preCallback = null;
            this.serviceTypes = serviceTypes;
            this.categories = categories;
            this.timestamp = timestamp;
            callback = callback_param;
        }
    }

    static class ActiveTimeTask implements Runnable {

        @Override
        public final void run() {
            // Wall-clock milliseconds, taken before the session table is reached.
            long lastActiveTime = System.currentTimeMillis();
            SessionDBProxy sessiondbproxy = DBProxy.getInstance().sessionDBProxy;
            throw null;
        }
    }

    /**
     * Folds a batch of messages into per-session stamps and saves only the stamps that moved forward.
     */
    static class UpdateSessionStampsTask implements Runnable {

        @Override
        public final void run() {
            ArrayList sessionStamps = new ArrayList();
            HashMap batchStamps = new HashMap();
            Iterator iterator = messages.iterator();
            do {
                if (!iterator.hasNext())
                    break;
                Message message = (Message) iterator.next();
                String sessionId = SessionId.from(message).getKey();
                // Stamps are read from the DB once per session and carried through the batch, so later
                // messages of one session compare against the stamp already folded.
                SessionStamp sessionStamp = (SessionStamp) batchStamps.get(sessionId);
                if (sessionStamp == null) {
                    sessionStamp = DBProxy.getInstance().getSessionStampDBProxy().getStamp(sessionId);
                }
                if (sessionStamp == null) {
                    sessionStamp = new SessionStamp();
                    sessionStamp.setChatKey(sessionId);
                }
                batchStamps.put(sessionId, sessionStamp);
                boolean hasChange = false;
                // Each field only grows: with stored maxSts 100 and message sts 90, the value stays
                // 100.
                if (message.getSts() > sessionStamp.getMaxSts()) {
                    sessionStamp.setMaxSts(message.getSts());
                    hasChange = true;
                }
                if (message.getMsgId() > sessionStamp.getMaxMsgId()) {
                    sessionStamp.setMaxMsgId(message.getMsgId());
                    hasChange = true;
                }
                // Your own messages raise maxMyCts; everyone else's raise maxOthCts.
                if (message.getFromUid() == IMClient.getInstance().getUid()) {
                    if (message.getCts() > sessionStamp.getMaxMyCts()) {
                        sessionStamp.setMaxMyCts(message.getCts());
                        hasChange = true;
                    }
                } else if (message.getCts() > sessionStamp.getMaxOthCts()) {
                    sessionStamp.setMaxOthCts(message.getCts());
                    hasChange = true;

                }

                // Unchanged stamps are left out, and an empty list is still passed to saveStamps.
                if (hasChange && !sessionStamps.contains(sessionStamp)) {
                    sessionStamps.add(sessionStamp);
                }

            } while (true);
            DBProxy.getInstance().getSessionStampDBProxy().saveStamps(sessionStamps);
        }

        public final List messages;

        public UpdateSessionStampsTask(List messageList) {
            super();
            messages = messageList;
        }
    }

    /**
     * Copies the message's sequence id onto its stored session, writing only when the session exists
     * and the value differs.
     */
    static class UpdateSessionSeqidTask implements Runnable {

        public final IMMessage message;

        @Override
        public final void run() {
            String sessionId = SessionId.from(message).getKey();
            DBSession dbSession = DBProxy.getInstance().sessionDBProxy.getSession(sessionId);
            if (dbSession != null && dbSession.getMsgSeqid() != message.getMsgSeqid()) {
                dbSession.setMsgSeqid(message.getMsgSeqid());
                DBProxy.getInstance().sessionDBProxy.updateSession(dbSession);
            }
        }

        public UpdateSessionSeqidTask(IMMessage param) {
            message = param;
        }
    }

    /**
     * Rebuilds a session after a forced message cancel, using the message that is now last in it.
     */
    static class UpdateSessionByForceCancelTask implements Runnable {

        @Override
        public final void run() {
            DBSession newSession;
            SessionId sessionId = SessionId.from(session.message);
            DBSession dbSession = DBProxy.getInstance().sessionDBProxy.getSession(sessionId.getKey());
            // With no stored session there is nothing to rebuild, so only the cancel is announced.
            if (dbSession == null) {
                IMClient.getInstance().onMessageCancelled(sessionId, session.message.getMsgId());
                return;
            }
            DBMessage dbMessage = DBProxy.getInstance().messageDBProxy.getLastMessage(sessionId);
            // No remaining message means the session is empty: it is deleted, its unread removed, and
            // listeners get it with flag -1.
            if (dbMessage == null) {
                DBProxy.getInstance().sessionDBProxy.deleteSession(sessionId);
                IMClient.getInstance().onMessageCancelled(sessionId, session.message.getMsgId());
                UnreadCacheProcessor.getInstance().removeUnread(sessionId);
                Session deletedSession = MessageUtils.dbSessionToSession(dbSession);
                deletedSession.flag = -1;
                processor.notifySessionChanged(IMUtils.toSingletonList(deletedSession));
            } else {
                newSession = new DBSession(dbMessage);
                IMLog.logWarn(new StringBuilder("updateSessionByForceCancelMessage, newSession = ").append(newSession.getMsgId()).append(",content:").append(newSession.getContent()).toString());
                // A negative unread on the incoming session triggers a recount; otherwise the stored
                // unread count is kept.
                if (session.unread < 0) {
                    newSession.setUnRead(session.unread);
                    int unRead = processor.calculateUnread(newSession, sessionId, processor.queryUnreadInfo(sessionId), dbSession);
                    newSession.setUnRead(unRead);
                } else {
                    newSession.setUnRead(dbSession.getUnRead());
                }
                // Nothing is written or announced when the rebuilt session equals the stored one.
                if (!newSession.equals(dbSession)) {
                    ArrayList arraylist = new ArrayList();
                    arraylist.add(newSession);
                    ArrayList arraylist1 = new ArrayList();
                    arraylist1.add(MessageUtils.dbSessionToSession(newSession));
                    SessionProcessor.updateSessions(processor, arraylist, arraylist1);
                    return;
                }
            }
        }

        public final SessionProcessor processor;
        public final Session session;

        public UpdateSessionByForceCancelTask(SessionProcessor p0, Session p1)
        {
            processor = p0;
            session = p1;
        }
    }

    /**
     * Passes the same session list to every unread change listener it is run for.
     */
    static class NotifyUnreadChangedCallback implements CollectionUtils.EachCallback {

        @Override
        public final boolean run(Object obj)
        {
            com.sankuai.xm.im.IMClient.UnreadChangeListener unreadchangelistener = (com.sankuai.xm.im.IMClient.UnreadChangeListener)obj;
            unreadchangelistener.onUnreadChanged(sessions);
            return false;
        }


        public NotifyUnreadChangedCallback(List p1) {
            sessions = p1;
        }

        public final List sessions;
    }

    /**
     * Forwards the changed session list to each session change listener it visits.
     */
    static class NotifySessionChangedCallback implements CollectionUtils.EachCallback {

        @Override
        public final boolean run(Object t) {
            IMClient.OnSessionChangeListener onSessionChangeListener = (IMClient.OnSessionChangeListener) t;
            onSessionChangeListener.onSessionChanged(sessions);
            return false;
        }

        public NotifySessionChangedCallback(List p1) {
            sessions = p1;
        }

        public final List sessions;
    }

    /**
     * Hands the same deleted session list to each session change listener it visits.
     */
    static class NotifySessionDeletedCallback implements CollectionUtils.EachCallback {
        @Override
        public final boolean run(Object t) {
            IMClient.OnSessionChangeListener changeListener = (IMClient.OnSessionChangeListener) t;
            changeListener.onSessionDeleted(sessions);
            return false;
        }


        public NotifySessionDeletedCallback(List realSessions) {
            sessions = realSessions;
        }

        public final List sessions;
    }
}
