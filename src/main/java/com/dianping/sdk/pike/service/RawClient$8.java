package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.handler.BaseHandler;
import com.dianping.sdk.pike.packet.BaseReplyBean;
import com.dianping.sdk.pike.packet.MessageUpReplyBean;

/**
 * Handles the message-up reply. It only passes the returned route to the biz event receiver, and
 * does nothing when none is registered.
 */
class RawClient$8 extends BaseHandler.BaseHandlerBlock {
    public final RawClient client;

    public RawClient$8(RawClient client) {
        this.client = client;
    }

    @Override
    public final void successBlock(BaseReplyBean replyBean) {
        MessageUpReplyBean replyBean2 = (MessageUpReplyBean) replyBean;
        ClientEventReceiver receiver = this.client.receiverManager.getEventReceiver(replyBean2.bizId);
        if (receiver != null) {
            receiver.onStickyInfoUpdate(replyBean2.route);
        }
    }
}
