package com.sankuai.xm.im.message;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.cache.bean.DBMessage;
import com.sankuai.xm.im.utils.IMLog;

/**
 * Update callback. A non-null updated row is broadcast as a changed message; a failure is only
 * logged at debug level.
 */
class MessageProcessor$15 implements Callback<DBMessage> {
    @Override
    public final void onSuccess(DBMessage dbMessage) {
        if (dbMessage != null) {
            MessageProcessor.notifyDBMessageChanged(null, dbMessage, true);
        }

    }

    @Override
    public final void onFailure(int errorCode, String msg) {
        IMLog.logDebug("MessageProcessor::updateMessage, code = " + errorCode + ",message = " + msg);
    }
}
