package com.dianping.sdk.pike.handler;

import com.dianping.sdk.pike.packet.BaseReplyBean;

/**
 * Forwards block results to the outer handler's statusHandler; outerHandler must be set first.
 */
class ProxyNetworkOrStatusFailRetryHandler$1 implements BaseHandler.HandlerBlockDelegate {

    public ProxyNetworkOrStatusFailRetryHandler outerHandler;

    @Override
    public final void failedBlock(int errorCode) {
        outerHandler.statusHandler.failedBlock(errorCode);
    }

    @Override
    public final void successBlock(BaseReplyBean baseReplyBean) {
        outerHandler.statusHandler.successBlock(baseReplyBean);
    }
}
