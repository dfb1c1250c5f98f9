/*
 * Handles control-frame replies. On code 502, when a sync manager exists, it builds a version-3
 * sync request with opType 0 for the reply's bizId and topic. It passes that request to
 * updateSyncOffset and then sends it with no callback. Any other code is ignored.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.handler.BaseHandler;
import com.dianping.sdk.pike.packet.ControllFrameReply;
import com.dianping.sdk.pike.packet.CustomHeadBean;
import com.dianping.sdk.pike.packet.SyncSendNewBean;

class RawClient$38 extends BaseHandler.BaseHandlerBlock<ControllFrameReply> {
  public final RawClient client;
  
  public RawClient$38(RawClient paramRawClient) {
    this.client = paramRawClient;
  }
  
  @Override
  public final void successBlock(ControllFrameReply paramControllFrameReply) {
    if (paramControllFrameReply.code == 502 && this.client.syncNewManager != null)
      try {
        SyncSendNewBean syncSendNewBean = new SyncSendNewBean();
        syncSendNewBean.bizId = paramControllFrameReply.bizId;
        syncSendNewBean.opType = 0;
        syncSendNewBean.topicName = paramControllFrameReply.topicName;
        // The topic's KV flag is read from kvTopics, so only topics already recorded there are
        // sent again.
        syncSendNewBean.isKVTopic = ((Boolean)this.client.kvTopics.get(syncSendNewBean.topicName)).booleanValue();
        syncSendNewBean.setCustomHeader(new CustomHeadBean(paramControllFrameReply.bizId, paramControllFrameReply.topicName));
        this.client.kvTopics.put(syncSendNewBean.topicName, Boolean.valueOf(syncSendNewBean.isKVTopic));
        syncSendNewBean.setPacketVersion(3);
        this.client.syncNewManager.updateSyncOffset(syncSendNewBean);
        this.client.sendBean(syncSendNewBean, null);
      } catch (Throwable throwable) {
        // resubscribe is skipped when the topic is unknown or sending fails
      }
  }
}
