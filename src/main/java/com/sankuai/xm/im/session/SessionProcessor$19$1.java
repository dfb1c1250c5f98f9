/*
 * Callback that only logs how a remote session cleanup ended, putting the session list given at
 * construction into each log message.
 */
package com.sankuai.xm.im.session;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.utils.IMLog;

import java.util.List;

class SessionProcessor$19$1 implements Callback {

    @Override
    public final void onSuccess(Object o) {
        IMLog.logWarn("SessionProcessor::cleanSessionsWithMidByRemote, sessions=%s", sessions);
    }

    public SessionProcessor$19$1(List p2) {
        sessions = p2;
    }

    @Override
    public final void onFailure(int code, String msg) {
        IMLog.logDebug("SessionProcessor::cleanSessionsWithMidByRemote, code:%s, msg:%s, sessions:%s", code, msg, sessions);
    }

    /**
     * Set once by the constructor and read only by the two log calls.
     */
    public final List sessions;
}
