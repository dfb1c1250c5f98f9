package com.sankuai.xm.im.session;

import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.bean.DBMessage;
import com.sankuai.xm.im.cache.bean.DBSession;
import com.sankuai.xm.im.utils.IMUtils;
import com.sankuai.xm.im.utils.MessageUtils;

/**
 * With no message, the stored session is removed only if its fromUid matches; otherwise the
 * session is rebuilt from the message.
 */
class SessionProcessor$11 implements Runnable {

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
