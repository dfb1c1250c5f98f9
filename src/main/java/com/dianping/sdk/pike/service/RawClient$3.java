package com.dianping.sdk.pike.service;

import androidx.annotation.NonNull;

import com.dianping.sdk.pike.handler.RepeatDelegate;
import com.dianping.sdk.pike.packet.MessageDownSendBean;

/**
 * When a down message arrives again, the ack is re-sent on the worker thread.
 */
class RawClient$3 implements RepeatDelegate<MessageDownSendBean> {
  public final RawClient client;
  
  public RawClient$3(RawClient paramRawClient) {
    this.client = paramRawClient;
  }
  
  @Override
  public final void repeat(@NonNull final MessageDownSendBean bean) {
    this.client.runOnWorker(new Runnable() {
          @Override
          public final void run() {
            RawClient$3.this.client.sendDownAck(bean);
          }
        });
  }
}
