/*
 * Success callback for the user ack request; its only action is a 107 monitor report with the
 * reply's status and an empty topic name.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.handler.BaseHandler;
import com.dianping.sdk.pike.packet.BaseReplyBean;
import com.dianping.sdk.pike.packet.RrpcMessageUpReplyNewBean;
import com.dianping.sdk.pike.util.PikeMonitorUtils;

import dianping.com.nvlinker.NVLinker;

class RawClient$41 extends BaseHandler.BaseHandlerBlock {
    public final RawClient client;

    public RawClient$41(RawClient client) {
        this.client = client;
    }

    /**
     * This class has no failedBlock override, so a failed request produces no report from it.
     */
    @Override
    public final void successBlock(BaseReplyBean serverAck) {
        RrpcMessageUpReplyNewBean bean = (RrpcMessageUpReplyNewBean) serverAck;
        PikeMonitorUtils.report(6, 107, bean.bizId, "", String.valueOf(bean.status), 1, "receive rrpc user ack success 108", this.client.getStatusInfo(), this.client.loginState, NVLinker.g(), this.client.tunnel.isEnable(), PikeCoreConfig.monitorFlag, this.client.pendingMessages.size());
    }
}
