/*
 * Callback for the ack-confirm request: on success it sends a 106 monitor report carrying the
 * confirmed offset and whether the topic is KV, and on failure it only writes a log line.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.handler.BaseHandler;
import com.dianping.sdk.pike.packet.AckConfirmReplyNewBean;
import com.dianping.sdk.pike.packet.BaseReplyBean;
import com.dianping.sdk.pike.util.PikeMonitorUtils;

import dianping.com.nvlinker.NVLinker;

class RawClient$40 extends BaseHandler.BaseHandlerBlock {
    public final RawClient client;

    public RawClient$40(RawClient client) {
        this.client = client;
    }

    @Override
    public final void successBlock(BaseReplyBean serverAck) {
        AckConfirmReplyNewBean bean = (AckConfirmReplyNewBean) serverAck;
        try {
            Boolean kvFlag = this.client.kvTopics.get(bean.topicName);
            // A topic missing from kvTopics counts as non-KV and is reported as 0.
            boolean isKvFlag = kvFlag != null && kvFlag.booleanValue();
            PikeMonitorUtils.report(4, 106, bean.bizId, bean.topicName, String.valueOf(bean.offset), isKvFlag ? 1 : 0, "send 106 ack success", this.client.getStatusInfo(), this.client.loginState, NVLinker.g(), this.client.tunnel.isEnable(), PikeCoreConfig.monitorFlag, this.client.pendingMessages.size());
        } catch (Throwable th) {
        }
    }

    @Override
    public final void failedBlock(int reason) {
        // The failure reason code is not included in the log.
        PikeLogger.log(this.client.tag, "ack confirm new 105 fail");
    }
}
