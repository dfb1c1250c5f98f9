package com.sankuai.xm.im.message;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.callback.CallbackHelper;
import com.sankuai.xm.base.tinyorm.ResultValue;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.bean.DBMessage;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.UNKnownMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.utils.IMLog;
import com.sankuai.xm.im.utils.MessageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Loads a session's messages between a start time and endStamp from the local database and
 * delivers them through the callback. The constructor always sets direction to 0.
 */
class MessageProcessor$12 implements Runnable {
    public final short val$direction;
    public final long val$endStamp;
    public final int val$limit;
    public final MessageProcessor this$0;
    public final SessionId val$sessionId;
    public final long val$startTime;
    public final Callback val$callback;

    public MessageProcessor$12(MessageProcessor processor, SessionId sessionId, long startTime, long endStamp, Callback callback, int limit) {
        this.this$0 = processor;
        this.val$sessionId = sessionId;
        this.val$startTime = startTime;
        this.val$endStamp = endStamp;
        this.val$callback = callback;
        this.val$limit = limit;
        this.val$direction = 0;
    }

    @Override
    public final void run() {
        // The caller's start time is replaced by the value getValidStartStamp returns, and that
        // value is the lower bound of the query.
        long startId = MessageProcessor.getValidStartStamp(this.this$0, this.val$sessionId, this.val$startTime);
        // An endStamp of 0 or less means no upper bound. Only a positive endStamp below the start
        // skips the query: start 500 and end 300 give an empty list, while end 0 still queries.
        if (startId > this.val$endStamp && this.val$endStamp > 0L) {
            CallbackHelper.notifySuccess(this.val$callback, Collections.emptyList());
        } else {
            List<DBMessage> messages = DBProxy.getInstance().messageDBProxy.queryMessagesByTimeRange(this.val$sessionId, startId, this.val$endStamp, this.val$limit, this.val$direction);
            // If the page holds deleted rows, the query is repeated once with twice the limit so
            // enough undeleted messages can remain after filtering; a limit of 20 re-queries 40
            // rows.
            if (MessageUtils.haveDeleteMessage(messages)) {
                messages = DBProxy.getInstance().messageDBProxy.queryMessagesByTimeRange(this.val$sessionId, startId, this.val$endStamp, this.val$limit * 2, this.val$direction);
            }

            Object unDeleteMessages = Collections.emptyList();
            if (!CollectionUtils.isEmpty(messages)) {
                List imMessages;
                // Direction 0 converts through the continuity range found for endStamp. Any other
                // direction converts row by row and re-parses each UNKnownMessage.
                if (this.val$direction == 0) {
                    // Start and end begin at Long.MAX_VALUE and 0 before queryContinuityRange
                    // fills them.
                    ResultValue startValue = new ResultValue(Long.MAX_VALUE);
                    ResultValue endValue = new ResultValue(0L);
                    MessageProcessor.queryContinuityRange(this.this$0, this.val$sessionId, this.val$endStamp, startValue, endValue);
                    imMessages = MessageProcessor.convertToIMMessages(this.this$0, messages, this.val$sessionId, (Long)startValue.value, (Long)endValue.value);
                } else {
                    imMessages = new ArrayList();
                    Iterator<DBMessage> iterator = messages.iterator();

                    while(iterator.hasNext()) {
                        DBMessage dbMessage = iterator.next();
                        IMMessage message = MessageUtils.dbMessageToIMMessage(dbMessage);
                        if (message instanceof UNKnownMessage) {
                            message = this.this$0.parseUnknownMessage((UNKnownMessage)message);
                        }

                        ((List)imMessages).add(message);
                    }
                }

                // Trimming uses the original limit, not the doubled one.
                unDeleteMessages = MessageUtils.getUnDeleteMessages((List)imMessages, this.val$limit);
            }

            // An empty query still reaches the callback as an empty list, never null.
            IMLog.logWarn("MessageProcessor::getMessagesByTimeRange messages:" + ((List)unDeleteMessages).size() + " sessionid:" + this.val$sessionId.getKey() + " start:" + startId + " endStamp:" + this.val$endStamp + " limit:" + this.val$limit + " direction:" + this.val$direction);
            CallbackHelper.notifySuccess(this.val$callback, (List)unDeleteMessages);
        }
    }
}
