package com.sankuai.xm.im.message;

import com.sankuai.xm.base.tinyorm.ResultValue;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.UnreadCacheProcessor;
import com.sankuai.xm.im.cache.bean.DBMessage;
import com.sankuai.xm.im.message.bean.CancelMessage;
import com.sankuai.xm.im.message.bean.ForceCancelMessage;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.message.history.HistoryController;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.utils.IMLog;
import com.sankuai.xm.im.utils.MessageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Receive pipeline for one batch. It drops unknown types and duplicates, applies pending cancels,
 * preprocesses the rest and stores them in one storeMessages call whose result lands in
 * result.value.
 */
class MessageProcessor$5 implements Runnable {
    public final List val$duplicateList;
    public final List val$messages;
    public final List val$resultList;
    public final ResultValue val$result;
    public final int val$type;
    public final MessageProcessor this$0;

    public MessageProcessor$5(MessageProcessor processor, List messages, int type, List resultList, List duplicateList, ResultValue result) {
        this.this$0 = processor;
        this.val$messages = messages;
        this.val$type = type;
        this.val$resultList = resultList;
        this.val$duplicateList = duplicateList;
        this.val$result = result;
    }

    @Override
    public final void run() {
        MessageProcessor processor = this.this$0;
        List messages = this.val$messages;
        int type = this.val$type;
        List resultList = this.val$resultList;
        List duplicateList = this.val$duplicateList;
        // last non force-cancel message seen while walking history messages
        Message previous = null;
        // Live path, taken for every type except 2 and 4, which take the history path below.
        if (type != 2 && type != 4) {
            for (IMMessage message : (List<IMMessage>) messages) {
                if (processor.getMsgHandler(message.getMsgType()) == null) {
                    IMLog.logDebug("MessageProcessor::onReceiveMessages => unknown msg type msginfo:" + message.keyParamToString());
                    continue;
                }
                SessionId sessionId = SessionId.fromMessage(message);
                // Type 3 skips the existence lookup, so its messages are never treated as
                // duplicates.
                boolean exists = type != 3 && DBProxy.getInstance().messageDBProxy.hasMessage(message.getCategory(), sessionId, message.getMsgUuid());
                // An overwritten message replaces the stored copy but keeps the stored flag, or 0
                // if the row is gone by now. Any other existing message goes to duplicateList and
                // is not stored again.
                if (MessageUtils.isOverwrittenMsg(message, type)) {
                    if (exists) {
                        Message stored = DBProxy.getInstance().messageDBProxy.getMessageByUuid(message.getCategory(), message.getMsgUuid());
                        message.setMsgFlag(stored == null ? 0L : stored.getMsgFlag());
                    }
                    IMLog.logWarn("MessageProcessor::onReceiveMessages => isOverwrittenMsg( msg info:" + message.keyParamToString());
                } else if (exists) {
                    duplicateList.add(message);
                    IMLog.logWarn("MessageProcessor::onReceiveMessages => duplicate msg msginfo:" + message.keyParamToString());
                    continue;
                }
                UnreadCacheProcessor cacheProcessor = UnreadCacheProcessor.getInstance();
                String msgUuid = message.getMsgUuid();
                CancelMessage cancelMessage;
                // The pending cancel is removed under the cache processor's lock, so each pending
                // cancel is taken once. A message without a uuid can never match.
                synchronized (cacheProcessor) {
                    if (msgUuid == null) {
                        cancelMessage = null;
                    } else {
                        cancelMessage = (CancelMessage) cacheProcessor.pendingCancelMessages.remove(msgUuid);
                    }
                }
                // A matching pending cancel is stored in place of the message, and the message
                // itself is not preprocessed.
                if (cancelMessage != null) {
                    resultList.add(cancelMessage);
                    continue;
                }
                processor.preprocessMessage(message);
                resultList.add(message);
            }
        } else {
            HistoryController controller = (HistoryController) processor.getHistoryController().get();
            Objects.requireNonNull(controller);
            List borderList;
            if (!CollectionUtils.isEmpty(messages) && controller.messageProcessor != null) {
                // History is walked newest first. If the first message has the smaller id, the
                // list is reversed in place, which also reorders the caller's list.
                if (((IMMessage) messages.get(0)).getMsgId() < ((IMMessage) messages.get(messages.size() - 1)).getMsgId()) {
                    Collections.reverse(messages);
                }
                SessionId sessionId = SessionId.fromMessage((Message) messages.get(0));
                borderList = new ArrayList<>();
                ArrayList<IMMessage> cancelList = new ArrayList<>();
                for (IMMessage message : (List<IMMessage>) messages) {
                    // A CancelMessage passes even when no handler exists for its type.
                    if (controller.messageProcessor.getMsgHandler(message.getMsgType()) == null && !(message instanceof CancelMessage)) {
                        IMLog.logDebug("HistoryController::onReceiveMessages.processHistoryMessages => unknown msginfo:" + message.keyParamToString());
                        continue;
                    }
                    DBMessage dbMessage = DBProxy.getInstance().messageDBProxy.getMessageByUuid(message.getCategory(), message.getMsgUuid());
                    if (dbMessage != null) {
                        Message storedMessage = MessageUtils.dbMessageToIMMessage(dbMessage);
                        // A cancel whose stored row is not already of type 12 is queued for cancel
                        // handling.
                        if (message instanceof CancelMessage && dbMessage.getMsgType() != 12) {
                            IMLog.logDebug("HistoryController::onReceiveMessages.processHistoryMessages => message is cancel message msginfo:" + message.keyParamToString());
                            cancelList.add(message);
                        } else if (!MessageUtils.isOverwrittenMsg(message, type)) {
                            IMLog.logDebug("HistoryController::onReceiveMessages.processHistoryMessages => message is duplicate message msginfo:" + message.keyParamToString());
                            duplicateList.add(storedMessage);
                        } else {
                            message.setMsgFlag(dbMessage.getMsgFlag());
                        }
                        boolean isForceCancel = message instanceof ForceCancelMessage;
                        // A gap in continuity between this stored message and the previous one
                        // flags both as borders with 1 and queues them for storage. The oldest
                        // message of the page is exempt, and force-cancel messages never trigger
                        // this or become previous.
                        if (!isForceCancel && previous != null && !MessageUtils.isContinuityMsg(message.getMsgSeqid(),
                                message.getMsgFlag(), previous.getMsgSeqid(), previous.getMsgFlag())
                                && storedMessage.getMsgId() != ((IMMessage) messages.get(messages.size() - 1)).getMsgId()) {
                            IMLog.logDebug("HistoryController::onReceiveMessages.processHistoryMessages => message is border message msginfo:" + message.keyParamToString() + " premsginfo:" + previous.keyParamToString());
                            storedMessage.setMsgFlag(1L);
                            previous.setMsgFlag(1L);
                            borderList.add(storedMessage);
                            if (!borderList.contains(previous)) {
                                borderList.add(previous);
                            }
                        }
                        if (!isForceCancel) {
                            previous = storedMessage;
                        }
                        // A stored message that is not an overwrite stops here; overwrites fall
                        // through and are stored again.
                        if (!MessageUtils.isOverwrittenMsg(message, type)) {
                            continue;
                        }
                    }
                    controller.messageProcessor.preprocessMessage(message);
                    // New cancel messages go to cancel handling with type 3 instead of into
                    // storage.
                    if (message instanceof CancelMessage) {
                        cancelList.add(message);
                    } else {
                        resultList.add(message);
                    }
                    if (!(message instanceof ForceCancelMessage)) {
                        previous = message;
                    }
                }
                IMLog.logWarn("HistoryController::onReceiveMessages.processHistoryMessages => processed=" + resultList.size() + ",cancel=" + cancelList.size() + ",duplicate=" + duplicateList.size() + ",session=" + sessionId.getKey());
                if (!cancelList.isEmpty()) {
                    controller.messageProcessor.handleCancelMessages(cancelList, 3);
                }
            } else {
                borderList = Collections.emptyList();
            }
            // Border flags are saved before the main batch. The border call passes false and the
            // main call passes true.
            if (!CollectionUtils.isEmpty(borderList)) {
                processor.storeMessages(borderList, type, false);
            }
        }
        this.val$result.value = this.this$0.storeMessages(this.val$resultList, this.val$type, true);
    }
}
