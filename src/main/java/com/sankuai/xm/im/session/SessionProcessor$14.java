package com.sankuai.xm.im.session;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.callback.CallbackHelper;
import com.sankuai.xm.base.db.DBDatabase;
import com.sankuai.xm.base.tinyorm.ResultValue;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.utils.IMLog;
import com.sankuai.xm.im.utils.MessageUtils;

import java.util.Iterator;
import java.util.List;

/**
 * Deletes sessions locally; the shown constructor always sets cleanMessages and notifyUpdate to
 * true.
 */
class SessionProcessor$14 implements Runnable {

    public final boolean cleanMessages;
    public final List sessions;
    public final Callback callback;
    public final boolean notifyUpdate;
    public final SessionProcessor processor;

    @Override
    public final void run() {
        DBProxy dbproxy = DBProxy.getInstance();
        // Session rows are deleted first, outside the transaction; cache and messages are touched
        // only if that delete succeeds.
        ResultValue resultvalue = dbproxy.sessionDBProxy.deleteSessions(sessions);
        if (resultvalue.isSuccess()) {
            DBDatabase dbdatabase = dbproxy.getDatabase();
            dbproxy.beginTransaction(dbdatabase);
            // Cache removal and message clearing run inside one transaction, so all message clears
            // commit together.
            for (Iterator iterator = sessions.iterator(); iterator.hasNext(); ) {
                SessionId sessionid = (SessionId) iterator.next();
                processor.removeSessionCache(sessionid);
                // Long.MAX_VALUE as the bound clears every message of the session, whatever its
                // time.
                if (cleanMessages)
                    dbproxy.messageDBProxy.clearMessages(sessionid, 0x7fffffffffffffffL);
            }

            dbproxy.setTransactionSuccessful(dbdatabase);
            dbproxy.endTransaction(dbdatabase);
            IMLog.logWarn("SessionProcessor::deleteLocalSession success session:%s", sessions);
            SessionProcessor.reportDeleteResult(processor, sessions, 0);
            CallbackHelper.onSuccess(callback, null);
            if (notifyUpdate) {
                // Listeners get the sessions returned by deleteSessions, not the requested ids.
                List list = MessageUtils.dbSessionToSession(
                        (List) resultvalue.value
                );
                processor.notifySessionChanged(list);
            }
            return;
        } else {
            IMLog.logError(null, "SessionProcessor::deleteLocalSession fail session:%s", sessions);
            // 10019 is the database failure code, used for both the report and the callback.
            SessionProcessor.reportDeleteResult(processor, sessions, 10019);
            CallbackHelper.onFailure(callback, 10019, "\u6570\u636E\u5E93\u64CD\u4F5C\u5931\u8D25");
            return;
        }
    }

    public SessionProcessor$14(SessionProcessor p1, List p2, Callback p4) {

        processor = p1;
        sessions = p2;
        cleanMessages = true;
        callback = p4;
        notifyUpdate = true;

    }
}
