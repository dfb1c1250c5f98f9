package com.sankuai.xm.im.session;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.callback.CallbackHelper;
import com.sankuai.xm.base.service.ListenerService;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.UnreadCacheProcessor;
import com.sankuai.xm.im.cache.bean.DBMessage;
import com.sankuai.xm.im.cache.bean.DBSession;
import com.sankuai.xm.im.connection.ConnectManager;
import com.sankuai.xm.im.session.entry.Session;
import com.sankuai.xm.im.utils.IMLog;
import com.sankuai.xm.im.utils.MessageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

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
        DBProxy.getInstance().runSync(new SessionProcessor$23(messages));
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
            listeners().notifier(IMClient.OnSessionChangeListener.class).all().notifyListeners(new SessionProcessor$29(changed));
            listeners().notifier(IMClient.UnreadChangeListener.class).all().notifyListeners(new SessionProcessor$28(changed));
        }
        if (!deleted.isEmpty()) {
            listeners().notifier(IMClient.OnSessionChangeListener.class).all().notifyListeners(new SessionProcessor$30(deleted));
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
        DBProxy.getInstance().runAsync(new SessionProcessor$14(this, com.sankuai.xm.base.util.CollectionUtils.asList(sessionId), callback), null);
    }
}
