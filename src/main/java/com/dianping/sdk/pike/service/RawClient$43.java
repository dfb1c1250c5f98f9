/*
 * Runnable that sends a sync request: it records whether the topic is KV, marks the bean as packet
 * version 3, updates its offset through the sync manager, then sends it with the callback. All
 * three fields have to be set before run is called.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.CommonCallback;
import com.dianping.sdk.pike.packet.SyncSendNewBean;

class RawClient$43 implements Runnable {
    public RawClient client;
    public SyncSendNewBean bean;
    public CommonCallback callback;

    RawClient$43() {
    }

    @Override
    public final void run() {
        // kvTopics is filled before sending, so the reply handler can read the flag for this topic
        // when the reply arrives.
        this.client.kvTopics.put(this.bean.topicName, this.bean.isKVTopic);
        this.bean.setPacketVersion(3);
        this.client.syncNewManager.updateSyncOffset(this.bean);
        this.client.sendSyncRequest(this.bean, this.callback);
    }
}
