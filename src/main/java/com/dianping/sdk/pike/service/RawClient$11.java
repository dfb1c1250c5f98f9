package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.handler.BaseHandler;
import com.dianping.sdk.pike.packet.LogoutBizIdReplyBean;

class RawClient$11 extends BaseHandler.BaseHandlerBlock<LogoutBizIdReplyBean> {
  public final RawClient client;
  
  public RawClient$11(RawClient paramRawClient) {
    this.client = paramRawClient;
  }
  
  @Override
  public final void successBlock(LogoutBizIdReplyBean paramLogoutBizIdReplyBean) {
    // Drops the logged-out biz id from the alias set, only after the server confirms.
    this.client.loginInfo.alias.remove(paramLogoutBizIdReplyBean.bizId);
  }
}
