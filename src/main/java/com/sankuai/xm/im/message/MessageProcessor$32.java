/*
 * Handles a history-fetch result when messages before msgId may need a forced cancel. The sts of
 * the first returned message is the anchor, and one stored message from that point up to
 * Long.MAX_VALUE is looked up. If one is found, both messages get flag 1. Then up to 500 stored
 * messages between the two sts values are converted to force-cancel form and passed to
 * handleCancelMessages with 2. An empty history, an empty lookup or a failed fetch only logs.
 */
package com.sankuai.xm.im.message;

import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.bean.DBMessage;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.history.HistoryController;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.utils.IMLog;
import com.sankuai.xm.im.utils.MessageUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class MessageProcessor$32 implements HistoryController.HistoryMessageCallback {
    public final long val$msgId;
    public final MessageProcessor this$0;

    public MessageProcessor$32(MessageProcessor processor, long msgId) {
        this.this$0 = processor;
        this.val$msgId = msgId;
    }

    @Override
    public final void onSuccess(SessionId sessionId, List<IMMessage> messages, boolean hasMore) {
        List<DBMessage> dbMsgList;
        if (CollectionUtils.isEmpty(messages)) {
            IMLog.logDebug("MessageProcessor::queryLatestNormalMessageForForceCancel: latest 30 msgs, no normal msg before %d", this.val$msgId);
        } else {
            // Only the first message anchors both queries; e.g. with sts 1000 the first lookup
            // covers 1000 to Long.MAX_VALUE and returns at most 1 row.
            long startSeq = messages.get(0).getSts();
            dbMsgList = DBProxy.getInstance().messageDBProxy.queryMessagesByTimeRange(sessionId, startSeq, Long.MAX_VALUE, 1, (short)1);
            if (CollectionUtils.isEmpty(dbMsgList)) {
                IMLog.logDebug("MessageProcessor::queryLatestNormalMessageForForceCancel:when all force cancel msgs, query latest normal msg no msg sts > startSts, %d", startSeq);
            } else {
                DBMessage msgOnDB = dbMsgList.get(0);
                DBMessage msgQuery = MessageUtils.imMessageToDBMessage(messages.get(0));
                IMLog.logWarn("MessageProcessor::queryLatestNormalMessageForForceCancel set msg continuity update flag msgQuery:" + msgQuery.toString() + " msgResponse:" + msgOnDB.toString());
                // The same flag value goes on both the message from the history result and the
                // stored one, and each update names only the "flag" column.
                msgQuery.setMsgFlag(1L);
                msgOnDB.setMsgFlag(1L);
                DBProxy.getInstance().messageDBProxy.updateMessage(msgQuery, new String[]{"flag"});
                DBProxy.getInstance().messageDBProxy.updateMessage(msgOnDB, new String[]{"flag"});
                // The second query runs from the anchor sts to the found message's sts and is
                // capped at 500 rows. Its last argument is 0, not the 1 used in the single-row
                // lookup.
                dbMsgList = DBProxy.getInstance().messageDBProxy.queryMessagesByTimeRange(sessionId, startSeq, msgOnDB.getSts(), 500, (short)0);
                if (!CollectionUtils.isEmpty(dbMsgList)) {
                    ArrayList<IMMessage> forceCancelMessages = new ArrayList<>();
                    Iterator<DBMessage> iterator = dbMsgList.iterator();

                    while(iterator.hasNext()) {
                        DBMessage dbMessage = iterator.next();
                        // Each row goes through dbMessageToIMMessage and then
                        // convertToForceCancel, so handleCancelMessages gets only force-cancel
                        // forms.
                        forceCancelMessages.add(MessageUtils.convertToForceCancel(MessageUtils.dbMessageToIMMessage(dbMessage)));
                    }

                    IMLog.logWarn("MessageProcessor::queryLatestNormalMessageForForceCancel db has some msg need force cancel, %d:" + forceCancelMessages.size());
                    this.this$0.handleCancelMessages(forceCancelMessages, 2);
                }
            }
        }

    }

    @Override
    public final void onFailure(int errorCode, String msg) {
        // On failure nothing is flagged or cancelled; the msgId, code and message are only logged.
        IMLog.logDebug("queryLatestNormalMessageForForceCancel:when all force cancel msgs, query latest normal msg fail, msgId=%d, code=%d, msg=%s", this.val$msgId, errorCode, msg);
    }
}
