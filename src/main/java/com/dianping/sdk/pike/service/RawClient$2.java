package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.handler.RetryDelegate;

/**
 * Resends a session on the worker thread and tells its send bean a retry is happening first.
 */
class RawClient$2 implements RetryDelegate {
  public final RawClient client;
  
  public RawClient$2(RawClient paramRawClient) {
    this.client = paramRawClient;
  }
  
  @Override
  public final void retry(final PikeSession session) {
    this.client.runOnWorker(new Runnable() {
          @Override
          public final void run() {
            // A session without a send bean is still resent.
            if (session.sendBean != null)
              session.sendBean.onSendRetry(); 
            RawClient$2.this.client.sendSession(session, true);
          }
        });
  }
}
