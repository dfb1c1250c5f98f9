package com.sankuai.xm.im.session;

import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.im.IMClient;

import java.util.List;

/**
 * Forwards the changed session list to each session change listener it visits.
 */
class SessionProcessor$29 implements CollectionUtils.EachCallback {

    @Override
    public final boolean run(Object t) {
        IMClient.OnSessionChangeListener onSessionChangeListener = (IMClient.OnSessionChangeListener) t;
        onSessionChangeListener.onSessionChanged(sessions);
        return false;
    }

    public SessionProcessor$29(List p1) {
        sessions = p1;
    }

    public final List sessions;
}
