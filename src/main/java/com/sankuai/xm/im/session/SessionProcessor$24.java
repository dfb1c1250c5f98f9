package com.sankuai.xm.im.session;

import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.bean.DBSession;
import com.sankuai.xm.im.message.bean.IMMessage;

/**
 * Copies the message's sequence id onto its stored session, writing only when the session exists
 * and the value differs.
 */
class SessionProcessor$24 implements Runnable {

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

    public SessionProcessor$24(IMMessage param) {
        message = param;
    }
}
