package com.dianping.sdk.pike.service;

import android.os.Message;

import com.dianping.nvtunnelkit.core.BidiMap;
import com.dianping.nvtunnelkit.utils.StringUtils;
import com.dianping.nvtunnelkit.utils.Utils;
import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.handler.BaseHandler;
import com.dianping.sdk.pike.message.PikeRecvMessage;
import com.dianping.sdk.pike.packet.MessageDownSendBean;
import com.dianping.sdk.pike.packet.RrpcMessageDownReplyBean;
import com.dianping.sdk.pike.packet.RrpcMessageDownSendBean;
import com.dianping.sdk.pike.packet.SyncTopicBean;
import com.dianping.sdk.pike.util.PikeMonitorUtils;
import com.dianping.sdk.pike.util.PikeUtils;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Handles a pushed rrpc message: checks it, may open a session with a timeout, delivers it, and
 * always acks.
 */
class RawClient$14 extends BaseHandler.BaseHandlerBlock<RrpcMessageDownReplyBean> {
  public final RawClient client;
  
  public RawClient$14(RawClient paramRawClient) {
    this.client = paramRawClient;
  }
  
  @Override
  public final void successBlock(RrpcMessageDownReplyBean paramRrpcMessageDownReplyBean) {
    RawClient rawClient = this.client;
    PikeRrpcPushStatus pikeRrpcPushStatus1 = PikeRrpcPushStatus.Repeat;
    PikeRrpcPushStatus pikeRrpcPushStatus2 = PikeRrpcPushStatus.Message_NULL;
    PikeRrpcPushStatus pikeRrpcPushStatus3 = PikeRrpcPushStatus.OK;
    String messageId = paramRrpcMessageDownReplyBean.messageId;
    String bizId = paramRrpcMessageDownReplyBean.bizId;
    PikeRrpcPushStatus pikeRrpcPushStatus4 = PikeRrpcPushStatus.Invalid;
    PikeRecvMessage pikeRecvMessage = new PikeRecvMessage();
    pikeRecvMessage.messageId = messageId;
    pikeRecvMessage.topicName = bizId;
    pikeRecvMessage.payload = paramRrpcMessageDownReplyBean.message;
    rawClient.prepareRrpc();
    PikeRrpcSession pikeRrpcSession = new PikeRrpcSession();
    // senderId is the rrpcId of the new session, which links the delivered message to that
    // session.
    pikeRecvMessage.senderId = pikeRrpcSession.rrpcId;
    pikeRrpcSession.bizId = paramRrpcMessageDownReplyBean.bizId;
    pikeRrpcSession.messageId = paramRrpcMessageDownReplyBean.messageId;
    pikeRrpcSession.topicInt = paramRrpcMessageDownReplyBean.topicInt;
    pikeRrpcSession.topicOffset = paramRrpcMessageDownReplyBean.topicOffset;
    pikeRrpcSession.timeout = paramRrpcMessageDownReplyBean.timeout;
    // A timeout of zero or less falls back to 25000 ms.
    if (pikeRrpcSession.timeout <= 0L)
      pikeRrpcSession.timeout = 25000L; 
    PikeSyncManager pikeSyncManager = rawClient.syncManager;
    pikeSyncManager.checkInit();
    // Starts as Invalid, so any exception in the checks below leaves the push rejected.
    PikeRrpcPushStatus pushStatus = pikeRrpcPushStatus4;
    try {
      String str = pikeRrpcSession.bizId;
      if (pikeRecvMessage.payload == null || pikeRecvMessage.payload.length == 0) {
        PikeLogger.info("PikeSyncManager", "sync  push is invalid, message is empty");
        pushStatus = pikeRrpcPushStatus2;
      } else if (StringUtils.isEmpty(str)) {
        PikeLogger.info("PikeSyncManager", "sync push is invalid, bizId is empty");
      } else if (pikeRrpcSession.topicInt > 0) {
        BidiMap bidiMap = pikeSyncManager.getTopicNameMap(str);
        Integer integer = pikeRrpcSession.topicInt;
        pikeRrpcSession.topic = (String) (integer == null ? null : bidiMap.valueToKey.get(integer));
        if (StringUtils.isEmpty(pikeRrpcSession.topic)) {
          // A topicInt with no known name is left Invalid.
          PikeLogger.info("PikeSyncManager", "sync push is invalid, topicInt: " + pikeRrpcSession.topicInt);
        } else {
          pikeRecvMessage.bizId = pikeRrpcSession.topic;
          if (pikeSyncManager.getTopicMap(str).containsKey(pikeRrpcSession.topicInt)) {
            int offset = ((SyncTopicBean) pikeSyncManager.getTopicMap(str).get(pikeRrpcSession.topicInt)).offset;
            // Offsets at or below the stored one count as repeats. For example, stored 10 makes a
            // push of 10 Repeat and 11 OK.
            if (pikeRrpcSession.topicOffset <= offset) {
              PikeLogger.info("PikeSyncManager", "sync push is repeat, current offset: " + offset + ", push offset: " + pikeRrpcSession.topicOffset);
              pushStatus = pikeRrpcPushStatus1;
            } else {
              pushStatus = pikeRrpcPushStatus3;
            } 
          } else {
            pushStatus = pikeRrpcPushStatus3;
          } 
        } 
      } else {
        pushStatus = pikeRrpcPushStatus3;
      } 
    } catch (Exception exception) {
      PikeLogger.error("PikeSyncManager", "sync push is invalid", exception);
    }
    // A session and its timeout are registered only for accepted pushes.
    if (pikeRrpcPushStatus3.equals(pushStatus)) {
      rawClient.rrpcSessions.put(pikeRrpcSession.rrpcId, pikeRrpcSession);
      if (!PikeCoreConfig.rrpcTimeoutDisabled) {
        Message message = Message.obtain();
        message.what = pikeRrpcSession.messageWhat;
        message.obj = new PikeRrpcSessionTimeoutException(pikeRrpcSession.rrpcId);
        // Unless the session is resolved first, this delayed message fires after the timeout and
        // carries the timeout exception for this rrpcId.
        rawClient.getRrpcHandler().sendMessageDelayed(message, pikeRrpcSession.timeout);
        AtomicInteger idCounter = PikeUtils.idCounter;
        pikeRrpcSession.startTime = Utils.nanoTimeMillis();
        PikeLogger.info("PikeRrpcSession", "rrpc session start, rrpcId: " + pikeRrpcSession.rrpcId + ", bizId: " + pikeRrpcSession.bizId + ", topic: " + pikeRrpcSession.topic + ", offset: " + pikeRrpcSession.topicOffset);
      } 
    } 
    MessageDownSendBean sendBean = new RrpcMessageDownSendBean();
    try {
      ClientMessageReceiver clientMessageReceiver = rawClient.receiverManager.getMessageReceiver(bizId);
      // An accepted push with no receiver for the bizId is acked with status 0.
      if (clientMessageReceiver != null && pikeRrpcPushStatus3.equals(pushStatus)) {
        // Status sent back in the ack: 1 delivered, 2 repeat, -1 empty payload, 0 anything else.
        sendBean.status = 1;
        clientMessageReceiver.onRrpcMessageReceived(Arrays.asList(new PikeRecvMessage[] { pikeRecvMessage }));
        PikeMonitorUtils.reportRrpcMessage(bizId, paramRrpcMessageDownReplyBean, true, true);
      } else {
        if (pikeRrpcPushStatus1.equals(pushStatus)) {
          sendBean.status = 2;
        } else if (pikeRrpcPushStatus2.equals(pushStatus)) {
          sendBean.status = -1;
        } else {
          sendBean.status = 0;
        } 
        PikeMonitorUtils.reportRrpcMessage(bizId, paramRrpcMessageDownReplyBean, false, true);
      } 
    } finally {
      // The ack is sent in the finally block, so a throwing receiver still gets the sender acked.
      sendBean.bzid = bizId;
      sendBean.messageId = messageId;
      // When enabled, the consume offset is saved before the ack goes out.
      if (PikeCoreConfig.saveRrpcOffset)
        rawClient.syncManager.saveConsumeOffset(bizId, paramRrpcMessageDownReplyBean.topicInt, paramRrpcMessageDownReplyBean.topicOffset); 
      if (PikeCoreConfig.sendAckImmediately) {
        rawClient.sendDownAckImmediately(sendBean);
      } else {
        rawClient.sendDownAck(sendBean);
      } 
    } 
  }
}
