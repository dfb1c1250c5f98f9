package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.handler.BaseHandler;
import com.dianping.sdk.pike.message.PikeRecvMessage;
import com.dianping.sdk.pike.packet.BaseReplyBean;
import com.dianping.sdk.pike.packet.MessageDownReplyBean;
import com.dianping.sdk.pike.packet.MessageDownSendBean;
import com.dianping.sdk.pike.util.PikeMonitorUtils;

import java.util.Arrays;

/**
 * Handles a pushed message. It delivers the message to the biz receiver and always sends an ack
 * carrying a status.
 */
class RawClient$9 extends BaseHandler.BaseHandlerBlock {
    public final RawClient client;

    public RawClient$9(RawClient client) {
        this.client = client;
    }

    @Override
    public final void successBlock(BaseReplyBean baseBean) {
        MessageDownReplyBean replyBean = (MessageDownReplyBean) baseBean;
        RawClient client = this.client;
        String messageId = replyBean.messageId;
        String bizId = replyBean.bizId;
        // No topic is set on this message.
        PikeRecvMessage recvMessage = new PikeRecvMessage();
        recvMessage.messageId = messageId;
        recvMessage.bizId = bizId;
        recvMessage.payload = replyBean.message;
        MessageDownSendBean ackBean = new MessageDownSendBean();
        try {
            ClientMessageReceiver receiver = client.receiverManager.getMessageReceiver(bizId);
            byte[] data = replyBean.message;
            // Status 1 means delivered and 0 means no receiver. Status -1 means a null or empty
            // payload, which is not delivered even when a receiver exists.
            if (data != null && data.length != 0) {
                if (receiver != null) {
                    ackBean.status = 1;
                    // If the receiver throws, the ack still goes out with status 1, the report is
                    // skipped and the exception propagates.
                    receiver.onMessageReceived(Arrays.asList(new PikeRecvMessage[]{recvMessage}));
                    PikeMonitorUtils.reportMessageDown(bizId, replyBean, true, false);
                } else {
                    ackBean.status = 0;
                    PikeMonitorUtils.reportMessageDown(bizId, replyBean, false, false);
                }
            } else {
                ackBean.status = -1;
                PikeMonitorUtils.reportMessageDown(bizId, replyBean, false, false);
            }
        } finally {
            // the ack is always sent back, whatever the delivery result
            ackBean.bzid = bizId;
            ackBean.messageId = messageId;
            client.sendMessageDownAck(ackBean);
        }
    }
}
