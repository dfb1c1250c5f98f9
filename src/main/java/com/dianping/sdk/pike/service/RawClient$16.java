package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.handler.BaseHandler;
import com.dianping.sdk.pike.packet.RrpcConsumeReportUpReplyBean;
import com.meituan.android.cipstorage.CIPStorageCenter;

/**
 * Both outcomes reset consumeAckSending and notify the manager, so the next consume-ack round can
 * start.
 */
class RawClient$16 extends BaseHandler.BaseHandlerBlock<RrpcConsumeReportUpReplyBean> {
  public final RawClient client;
  
  public RawClient$16(RawClient paramRawClient) {
    this.client = paramRawClient;
  }
  
  @Override
  public final void failedBlock(int paramInt) {
    PikeLogger.debug(this.client.tag, "consume ack confirm fail");
    this.client.consumeAckSending.set(false);
    this.client.syncManager.onConsumeAckFinished();
  }
  
  @Override
  public final void successBlock(RrpcConsumeReportUpReplyBean paramRrpcConsumeReportUpReplyBean) {
    PikeLogger.debug(this.client.tag, "consume ack confirm success");
    PikeSyncManager pikeSyncManager = this.client.syncManager;
    pikeSyncManager.checkInit();
    // On success the in-memory cache and the stored copy are both cleared. A storage error is
    // logged, and the flag still resets.
    try {
      if (pikeSyncManager.consumeAckCache != null)
        pikeSyncManager.consumeAckCache.clear(); 
      CIPStorageCenter.instance(pikeSyncManager.context, pikeSyncManager.storageChannel, 2).clearByDefaultConfig();
    } catch (Exception exception) {
      PikeLogger.info("PikeSyncManager", "clearConsumeAckInfo error");
    } 
    this.client.consumeAckSending.set(false);
    this.client.syncManager.onConsumeAckFinished();
  }
}
