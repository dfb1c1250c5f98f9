package com.sankuai.xm.im.session;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.bean.DBSession;
import com.sankuai.xm.im.session.entry.Session;
import com.sankuai.xm.im.utils.MessageUtils;

/**
 * Fetches one stored session by key for the callback; a missing row still succeeds, with null.
 */
class SessionProcessor$12 implements Runnable {

    public final String sessionId;
    public final Callback callback;

    @Override
    public final void run() {
        DBSession dbSession = DBProxy.getInstance().sessionDBProxy.getSession(sessionId);
        Session session = dbSession != null ? MessageUtils.dbSessionToSession(dbSession) : null;
        callback.onSuccess(session);
    }

    public SessionProcessor$12(String s, Callback callback1)
    {
        sessionId = s;
        callback = callback1;
    }
}
