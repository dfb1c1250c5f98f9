/*
 * Retry handler that forwards its success handling, operation message and block callbacks to the
 * ICommonRetryHandler in callbackHandler. CallbackBlockDelegate lets the parent's block delegate
 * reach the same object through outerHandler.
 */
package com.dianping.sdk.pike.handler;

import com.dianping.sdk.pike.packet.BaseReplyBean;
import com.dianping.sdk.pike.service.PikeSession;

public class ProxyCommonRetryHandler extends CommonRetryHandler {


    /**
     * Must be set before any reply is handled or any callback fires, since every forwarding method
     * dereferences it.
     */
    public ICommonRetryHandler callbackHandler;

    protected ProxyCommonRetryHandler(RetryDelegate retryDelegate) {
        // No client or reply class of its own; the subclass hands in the retry delegate.
        super(null, null, retryDelegate);
    }

    @Override
    public final void notifySuccess(final PikeSession pikeSession, BaseReplyBean baseReplyBean, final String responseMessage) {
        // Runs the target's data handling before the parent's own success notification.
        callbackHandler.postToHandleDataAndCallbackWhenSuccess(baseReplyBean, responseMessage);
        super.notifySuccess(pikeSession, baseReplyBean, responseMessage);
    }

    @Override
    public final String getOpMsg(PikeSession pikeSession) {
        return callbackHandler.opMsg();
    }

    static class CallbackBlockDelegate implements BaseHandler.HandlerBlockDelegate {

        /**
         * Must point at the owning handler before either block is called.
         */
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
}
