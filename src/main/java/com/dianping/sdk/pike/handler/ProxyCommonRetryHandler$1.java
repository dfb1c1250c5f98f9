package com.dianping.sdk.pike.handler;

import com.dianping.sdk.pike.packet.BaseReplyBean;

/**
 * Forwards block results to the outer handler's callbackHandler; outerHandler must be set first.
 */
class ProxyCommonRetryHandler$1 implements BaseHandler.HandlerBlockDelegate {

    public ProxyCommonRetryHandler outerHandler;

    @Override
    public final void failedBlock(int errorCode) {
        outerHandler.callbackHandler.failedBlock(errorCode);
    }

    @Override
    public final void successBlock(BaseReplyBean baseReplyBean) {
        outerHandler.callbackHandler.successBlock(baseReplyBean);
    }
}
