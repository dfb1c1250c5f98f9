// Stands in for the IM SDK's read-state sync: messages the server reports read clear their sessions' unread counts.
package com.sankuai.xm.im.message.syncread;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.UnreadCacheProcessor;
import com.sankuai.xm.im.cache.bean.DBMessage;
import com.sankuai.xm.im.cache.bean.DBSession;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.entry.Session;
import com.sankuai.xm.im.utils.MessageUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class SyncReadController {
    public void onServerReadSynced(List<String> uuids) {
        if (uuids == null || !DBProxy.getInstance().isReady()) {
            return;
        }
        LinkedHashSet<SessionId> sessions = new LinkedHashSet<>();
        for (String uuid : uuids) {
            for (int category : new int[]{1, 2, 3}) {
                DBMessage message = DBProxy.getInstance().messageDBProxy.getMessageByUuid(category, uuid);
                if (message != null) {
                    sessions.add(SessionId.from(message));
                    break;
                }
            }
        }
        ArrayList<Session> changed = new ArrayList<>();
        for (SessionId sessionId : sessions) {
            UnreadCacheProcessor.getInstance().removeUnread(sessionId);
            DBSession session = DBProxy.getInstance().sessionDBProxy.getSession(sessionId);
            if (session != null && session.getUnRead() != 0) {
                session.setUnRead(0);
                DBProxy.getInstance().sessionDBProxy.updateSession(session);
                changed.add(MessageUtils.dbSessionToSession(session));
            }
        }
        IMClient.getInstance().getSessionProcessor().notifySessionChanged(changed);
    }
}
