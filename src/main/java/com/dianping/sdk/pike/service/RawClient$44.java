/*
 * Runnable that builds and sends a user ack for a single offset. It gives the bean packet version
 * 3, a fresh messageId, a one-element offset set and a custom header built from its bizId and
 * topic, sends it with the configured rrpc user-ack timeout and retry count, and then sends a 107
 * monitor report.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.message.MessageIdGenerator;
import com.dianping.sdk.pike.packet.CustomHeadBean;
import com.dianping.sdk.pike.packet.RrpcMessageUpSendNewBean;
import com.dianping.sdk.pike.util.PikeMonitorUtils;

import dianping.com.nvlinker.NVLinker;

import java.util.HashSet;

class RawClient$44 implements Runnable {
    public RawClient client;
    public int offset;
    public String keyPrefix;
    public RrpcMessageUpSendNewBean bean;

    RawClient$44() {
    }

    @Override
    public final void run() {
        // Failures while building, sending or reporting are swallowed by the catch, so run never
        // throws an Exception.
        try {
            this.bean.setPacketVersion(3);
            this.bean.messageId = MessageIdGenerator.getInstance().nextMessageId();
            // The offset set is replaced, not extended, so any offsets already on the bean are
            // dropped.
            this.bean.offset = new HashSet<>();
            this.bean.offset.add(Integer.valueOf(this.offset));
            this.bean.setCustomHeader(new CustomHeadBean(this.bean.bizId, this.bean.topicName));
            // No callback is passed, so this runnable does nothing with the reply.
            this.client.sendRequest(this.bean, PikeCoreConfig.rrpcUserAckTimeout, PikeCoreConfig.rrpcUserAckRetryCount, null);
            // The reported value is keyPrefix followed by the set's toString; for example, prefix
            // "k" and offset 7 give "k[7]".
            PikeMonitorUtils.report(5, 107, this.bean.bizId, this.bean.topicName, this.keyPrefix + this.bean.offset.toString(), 1, "send rrpc user ack 107", this.client.getStatusInfo(), this.client.loginState, NVLinker.g(), this.client.tunnel.isEnable(), PikeCoreConfig.monitorFlag, this.client.pendingMessages.size());
        } catch (Exception e) {
        }
    }
}
