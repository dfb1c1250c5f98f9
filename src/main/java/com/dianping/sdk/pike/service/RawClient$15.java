package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.handler.BaseHandler;
import com.dianping.sdk.pike.packet.AckConfirmReplyBean;

/**
 * Ack-confirm replies need no handling on success, and a failure is only logged with no retry.
 */
class RawClient$15 extends BaseHandler.BaseHandlerBlock<AckConfirmReplyBean> {
  public final RawClient client;
  
  public RawClient$15(RawClient paramRawClient) {
    this.client = paramRawClient;
  }
  
  @Override
  public final void failedBlock(int paramInt) {
    PikeLogger.info(this.client.tag, "ack confirm fail");
  }
  
  @Override
  public final void successBlock(AckConfirmReplyBean paramAckConfirmReplyBean) {}
}
