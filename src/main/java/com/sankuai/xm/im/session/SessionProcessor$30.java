package com.sankuai.xm.im.session;

import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.im.IMClient;

import java.util.List;

/**
 * Hands the same deleted session list to each session change listener it visits.
 */
class SessionProcessor$30 implements CollectionUtils.EachCallback {
    @Override
    public final boolean run(Object t) {
        IMClient.OnSessionChangeListener changeListener = (IMClient.OnSessionChangeListener) t;
        changeListener.onSessionDeleted(sessions);
        return false;
    }


    public SessionProcessor$30(List realSessions) {
        sessions = realSessions;
    }

    public final List sessions;
}
