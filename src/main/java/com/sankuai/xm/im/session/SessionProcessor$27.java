package com.sankuai.xm.im.session;

import android.support.v4.media.a_2;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.UnreadCacheProcessor;
import com.sankuai.xm.im.cache.bean.DBMessage;
import com.sankuai.xm.im.cache.bean.DBSession;
import com.sankuai.xm.im.session.entry.Session;
import com.sankuai.xm.im.utils.IMLog;
import com.sankuai.xm.im.utils.IMUtils;
import com.sankuai.xm.im.utils.MessageUtils;

import java.util.ArrayList;

/**
 * Rebuilds a session after a forced message cancel, using the message that is now last in it.
 */
class SessionProcessor$27 implements Runnable {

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
            IMLog.logWarn(a_2.s("updateSessionByForceCancelMessage, newSession = ").append(newSession.getMsgId()).append(",content:").append(newSession.getContent()).toString());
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

    public SessionProcessor$27(SessionProcessor p0, Session p1)
    {
        processor = p0;
        session = p1;
    }
}
