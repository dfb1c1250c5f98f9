package com.sankuai.xm.im.session;

import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.im.IMClient;

import java.util.List;

/**
 * Passes the same session list to every unread change listener it is run for.
 */
class SessionProcessor$28 implements CollectionUtils.EachCallback {

    @Override
    public final boolean run(Object obj)
    {
        com.sankuai.xm.im.IMClient.UnreadChangeListener unreadchangelistener = (com.sankuai.xm.im.IMClient.UnreadChangeListener)obj;
        unreadchangelistener.onUnreadChanged(sessions);
        return false;
    }


    public SessionProcessor$28(List p1) {
        sessions = p1;
    }

    public final List sessions;
}
