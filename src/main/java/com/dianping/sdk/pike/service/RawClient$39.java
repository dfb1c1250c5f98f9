/*
 * Handles the server's reply to a sync request: it finds the receiver registered for the reply's
 * bizId, compares the server ack offset with the locally cached offset, hands any new messages to
 * that receiver, then confirms the sync and, for non-KV topics, sends a user ack listing the
 * offsets it saw. It shares state with its RawClient through kvTopics, receiverManager,
 * syncNewManager and pendingMessages. saveAckOffset runs before the checks for an empty or stale
 * message list, so it is called on every path that finds a receiver.
 */
package com.dianping.sdk.pike.service;

import android.text.TextUtils;

import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.PikeSyncCacheManager;
import com.dianping.sdk.pike.handler.BaseHandler;
import com.dianping.sdk.pike.message.PikeRecvMessage;
import com.dianping.sdk.pike.packet.BaseReplyBean;
import com.dianping.sdk.pike.packet.PikeMessageDownReplyTopicMessage;
import com.dianping.sdk.pike.packet.RrpcMessageDownReplyNewBean;
import com.dianping.sdk.pike.util.PikeMonitorUtils;

import dianping.com.nvlinker.NVLinker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

class RawClient$39 extends BaseHandler.BaseHandlerBlock {
    public final RawClient client;

    public RawClient$39(RawClient client) {
        this.client = client;
    }

    @Override
    public final void successBlock(BaseReplyBean serverAck) {
        RrpcMessageDownReplyNewBean bean = (RrpcMessageDownReplyNewBean) serverAck;
        RawClient client = this.client;
        // A null reply or empty bizId is dropped silently; the catch block below also reads
        // bean.bizId, so this check has to stay ahead of the try.
        if (bean == null || TextUtils.isEmpty(bean.bizId)) {
            return;
        }
        try {
            String bizId = bean.bizId;
            ClientMessageReceiver receiver = client.receiverManager.getMessageReceiver(bizId);
            // With no receiver for this bizId, the reply is reported as undelivered and the method
            // returns without saving an offset or confirming.
            if (receiver == null) {
                PikeMonitorUtils.reportSyncMessageDown(bizId, bean, false);
                return;
            }
            Boolean kvFlag = client.kvTopics.get(bean.topicName);
            // A topic missing from kvTopics, or mapped to null, is treated as non-KV.
            boolean isKvTopic = kvFlag != null && kvFlag;
            client.syncNewManager.checkRawClient();
            // Example: with a cached offset of 5 and bean.ackOffset 8, hasNewMessages is true;
            // with ackOffset 5 it is false.
            int localOffset = PikeSyncCacheManager.getInstance().getDataOffset(bean.bizId, bean.topicName);
            // messages are only delivered when the server ack offset is ahead of the local one
            boolean hasNewMessages = localOffset < bean.ackOffset;
            client.syncNewManager.saveAckOffset(bean, isKvTopic, localOffset);
            List<PikeMessageDownReplyTopicMessage> messageList = bean.messageList;
            // A null or empty list is confirmed without a monitor report and without delivery.
            if (messageList == null || messageList.isEmpty()) {
                client.confirmSyncMessage(bean, bizId, isKvTopic, localOffset);
                return;
            }
            // A non-empty list that is not ahead of the local offset is reported as undelivered
            // but still confirmed.
            if (!hasNewMessages) {
                PikeMonitorUtils.reportSyncMessageDown(bizId, bean, false);
                client.confirmSyncMessage(bean, bizId, isKvTopic, localOffset);
                return;
            }
            ArrayList<PikeRecvMessage> messages = new ArrayList<>();
            String messageId = bean.messageId;
            HashSet<String> keyNames = new HashSet<>();
            // offsets is a set, so an offset repeated within one reply appears once in the user
            // ack.
            HashSet<Integer> offsets = new HashSet<>();
            for (PikeMessageDownReplyTopicMessage message : bean.messageList) {
                if (message == null) {
                    continue;
                }
                if (isKvTopic && !TextUtils.isEmpty(message.keyName)) {
                    keyNames.add(message.keyName);
                    // Only keys listed in monitorKeys produce the per-key 104 report.
                    if (PikeMonitorUtils.monitorKeys.contains(message.keyName)) {
                        PikeMonitorUtils.report(3, 104, bean.bizId, bean.topicName, message.keyName + "," + message.offset, 1, "prepare send biz key:" + message.keyName + ",o:" + message.offset, client.getStatusInfo(), client.loginState, NVLinker.g(), client.tunnel.isEnable(), PikeCoreConfig.monitorFlag, client.pendingMessages.size());
                    }
                }
                // The offset of every non-null message is collected, including KV messages and
                // those with null content.
                offsets.add(message.offset);
                // Each non-KV message with content becomes its own PikeRecvMessage, all sharing
                // the reply's messageId; a message with null content is skipped, but its offset is
                // still acknowledged.
                if (!isKvTopic && message.content != null) {
                    PikeRecvMessage recvMessage = new PikeRecvMessage();
                    recvMessage.messageId = messageId;
                    recvMessage.bizId = bizId;
                    recvMessage.topicName = bean.topicName;
                    recvMessage.payload = message.content;
                    messages.add(recvMessage);
                }
            }
            // KV topics deliver a single notification without content
            if (isKvTopic) {
                PikeRecvMessage recvMessage = new PikeRecvMessage();
                recvMessage.messageId = messageId;
                recvMessage.bizId = bizId;
                recvMessage.topicName = bean.topicName;
                messages.add(recvMessage);
            }
            // Delivery comes before the success report and the confirmation, so an exception
            // thrown by the receiver skips both and lands in the catch.
            receiver.onSyncNewMessageReceived(messages);
            PikeMonitorUtils.reportSyncMessageDown(bizId, bean, true);
            client.confirmSyncMessage(bean, bizId, isKvTopic, localOffset);
            // KV topics get only the confirmation above, no user ack.
            if (!isKvTopic) {
                client.sendRrpcUserAck(bean, bizId, offsets);
            }
        } catch (Throwable th) {
            PikeLogger.error("PikeSyncManager", "handle sync reply failed, bizId: " + bean.bizId + ", topic: " + bean.topicName, th);
        }
    }
}
