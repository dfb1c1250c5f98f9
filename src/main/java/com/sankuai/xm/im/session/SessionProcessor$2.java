package com.sankuai.xm.im.session;

import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.bean.DBSession;
import com.sankuai.xm.im.utils.MessageUtils;

class SessionProcessor$2 implements Runnable {

    @Override
    public final void run() {
        // Reads a single session row and converts it to the Session form.
        DBSession dbsession = DBProxy.getInstance().sessionDBProxy.querySession();
        MessageUtils.dbSessionToSession(dbsession);
        throw null;
    }
}
