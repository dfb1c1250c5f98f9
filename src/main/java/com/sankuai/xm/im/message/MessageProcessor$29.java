/*
 * Handles the result of a stored DBMessage change. On success it sends the message to
 * MessageProcessor.notifyDBMessageChanged with a null first argument and true. On failure it only
 * logs the error code and message.
 */
package com.sankuai.xm.im.message;

import com.sankuai.xm.base.callback.ProcessableCallback;
import com.sankuai.xm.im.cache.bean.DBMessage;
import com.sankuai.xm.im.utils.IMLog;

class MessageProcessor$29 extends ProcessableCallback<DBMessage> {
    @Override
    public final void onSuccess(DBMessage dbMessage) {
        MessageProcessor.notifyDBMessageChanged(null, dbMessage, true);
    }

    @Override
    public final void onFailure(int errorCode, String msg) {
        IMLog.logDebug("MessageProcessor::modifyMediaMessageCustomJson, code = " + errorCode + ",message = " + msg);
    }
}
