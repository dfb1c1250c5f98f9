/*
 * Adds retry on send failure to CommonHandler: failures are counted on the session and retried
 * through the delegate until the session's retry count is used up. Both constructors reject a null
 * delegate.
 */
package com.dianping.sdk.pike.handler;

import com.dianping.nvtunnelkit.exception.SendException;
import com.dianping.sdk.pike.packet.BaseReplyBean;
import com.dianping.sdk.pike.service.PikeSession;
import com.dianping.sdk.pike.service.RawClient;

public class CommonRetryHandler<R extends BaseReplyBean> extends CommonHandler<R> {

    public final RetryDelegate retryDelegate;

    public CommonRetryHandler(RawClient rawClient, Class<R> packetClz, RetryDelegate retryDelegate) {
        super(rawClient, packetClz, "", -65);
        if (retryDelegate == null) {
            throw new IllegalArgumentException("retryDelegate can not be null.");
        }
        this.retryDelegate = retryDelegate;
    }

    public CommonRetryHandler(RawClient rawClient, Class<R> packetClz, String opMsg, int errCode,
            RetryDelegate retryDelegate) {
        super(rawClient, packetClz, opMsg, errCode);
        if (retryDelegate == null) {
            throw new IllegalArgumentException("retryDelegate can not be null.");
        }
        this.retryDelegate = retryDelegate;
    }

    @Override
    public final void handleSendError(PikeSession pikeSession, SendException e) {

        // sendState counts failed sends. With retryCount 2, the first and second failures
        // (sendState 1 and 2) are retried; the third gives 3 > 2 and falls through to the parent's
        // error handling.
        pikeSession.sendState++;
        if (pikeSession.sendState <= pikeSession.retryCount) {
            if (retryDelegate != null) {
                retryDelegate.retry(pikeSession);
            }
        } else {
            super.handleSendError(pikeSession, e);
        }
    }
}
