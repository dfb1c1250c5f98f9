/*
 * Status-checking retry handler whose operation message, error code and block callbacks come from
 * the INetworkOrStatusFailRetryHandler in statusHandler. The message and code are looked up from
 * each session's sendBean.
 */
package com.dianping.sdk.pike.handler;

import com.dianping.sdk.pike.packet.BaseReplyBean;
import com.dianping.sdk.pike.service.PikeSession;

public class ProxyNetworkOrStatusFailRetryHandler extends NetworkOrStatusFailRetryHandler {

    public INetworkOrStatusFailRetryHandler statusHandler;

    /**
     * No client, reply class, message or code of its own; the subclass hands in the retry delegate.
     */
    protected ProxyNetworkOrStatusFailRetryHandler(RetryDelegate retryDelegate) {
        // Passing -65 makes the parent ask getErrorCode for each session instead of using a fixed
        // code.
        super(null, null, null, -65, retryDelegate);
    }

    @Override
    public final String getOpMsg(PikeSession pikeSession) {
        // Both statusHandler and pikeSession must be non-null here.
        return statusHandler.opMsg(pikeSession.sendBean);
    }

    @Override
    public final int getErrorCode(PikeSession pikeSession) {
        return statusHandler.bizCommonErrCode(pikeSession.sendBean);
    }

    static class StatusBlockDelegate implements BaseHandler.HandlerBlockDelegate {

        /**
         * Must point at the owning handler before failedBlock or successBlock is called.
         */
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
}
