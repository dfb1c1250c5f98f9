package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.handler.BaseHandler;
import com.dianping.sdk.pike.packet.BaseReplyBean;
import com.dianping.sdk.pike.packet.BindTagReplyBean;

import java.util.ArrayList;

class RawClient$7 extends BaseHandler.BaseHandlerBlock {
    public final RawClient client;

    public RawClient$7(RawClient client) {
        this.client = client;
    }

    @Override
    public final void successBlock(BaseReplyBean replyBean) {
        BindTagReplyBean replyBean2 = (BindTagReplyBean) replyBean;
        // A copy of the reply's tags replaces the stored list for this bizId, so earlier tags are
        // dropped.
        this.client.loginInfo.tags.put(replyBean2.bizId, new ArrayList<>(replyBean2.tags));
    }
}
