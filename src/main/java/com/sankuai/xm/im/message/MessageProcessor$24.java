/*
 * Loads a page of a session's history from the local database and delivers it through the
 * callback. run first gets a valid start stamp from MessageProcessor. If that stamp lies past a
 * positive end stamp, an empty list is returned. Otherwise it queries rows, takes the session's
 * continuity range, converts the rows with that range, and keeps at most limit undeleted messages.
 */
package com.sankuai.xm.im.message;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.callback.CallbackHelper;
import com.sankuai.xm.base.tinyorm.ResultValue;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.bean.DBMessage;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.utils.IMLog;
import com.sankuai.xm.im.utils.MessageUtils;

import java.util.Collections;
import java.util.List;

class MessageProcessor$24 implements Runnable {
    public final boolean val$dbQueue;
    public final long val$endStamp;
    public final int val$limit;
    public final MessageProcessor this$0;
    public final SessionId val$sessionId;
    public final long val$startTime;
    public final Callback val$callback;

    public MessageProcessor$24(MessageProcessor processor, SessionId sessionId, long startTime, long endStamp, Callback callback, int limit) {
        this.this$0 = processor;
        this.val$sessionId = sessionId;
        this.val$startTime = startTime;
        this.val$endStamp = endStamp;
        this.val$callback = callback;
        this.val$limit = limit;
        // dbQueue is always false and is only written to the log.
        this.val$dbQueue = false;
    }

    @Override
    public final void run() {
        long startId = MessageProcessor.getValidStartStamp(this.this$0, this.val$sessionId, this.val$startTime);
        // An end stamp of 0 or less skips the early return; e.g. startId 500 with endStamp 400
        // returns empty, while endStamp 0 goes on to query.
        if (startId > this.val$endStamp && this.val$endStamp > 0L) {
            CallbackHelper.notifySuccess(this.val$callback, Collections.emptyList());
        } else {
            List<DBMessage> messages = DBProxy.getInstance().messageDBProxy.queryMessages(this.val$sessionId, this.val$endStamp, startId, this.val$limit);
            if (MessageUtils.haveDeleteMessage(messages)) {
                // If deleted rows are present, the query is repeated with twice the limit, e.g. 40
                // rows for limit 20, so that filtering can still yield up to limit visible
                // messages.
                messages = DBProxy.getInstance().messageDBProxy.queryMessages(this.val$sessionId, this.val$endStamp, startId, this.val$limit * 2);
            }

            Object unDeleteMessages = Collections.emptyList();
            if (!CollectionUtils.isEmpty(messages)) {
                // queryContinuityRange fills these holders; the starting values Long.MAX_VALUE and
                // 0 are used unchanged if it does not set them.
                ResultValue startValue = new ResultValue(Long.MAX_VALUE);
                ResultValue endValue = new ResultValue(0L);
                MessageProcessor.queryContinuityRange(this.this$0, this.val$sessionId, this.val$endStamp, startValue, endValue);
                List<IMMessage> imMessages = MessageProcessor.convertToIMMessages(this.this$0, messages, this.val$sessionId, (Long)startValue.value, (Long)endValue.value);
                unDeleteMessages = MessageUtils.getUnDeleteMessages(imMessages, this.val$limit);
            }

            IMLog.logWarn("MessageProcessor::getMessages messages size: %s sessionId: %s endStamp: %s, limit: %s, dbQueue: %s", ((List)unDeleteMessages).size(), this.val$sessionId.getKey(), this.val$endStamp, this.val$limit, this.val$dbQueue);
            CallbackHelper.notifySuccess(this.val$callback, (List)unDeleteMessages);
        }
    }
}
