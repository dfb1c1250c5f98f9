package com.dianping.sdk.pike.handler;

import com.dianping.sdk.pike.service.PikeSession;

public class ProxyNetworkOrStatusFailRetryHandler extends NetworkOrStatusFailRetryHandler {

    public INetworkOrStatusFailRetryHandler statusHandler;

    /**
     * No client, reply class, message, code or delegate of its own.
     */
    protected ProxyNetworkOrStatusFailRetryHandler() {
        super(null, null, null, -65, null);
    }

    @Override
    public final String getOpMsg(PikeSession pikeSession) {
        // Both overrides read sendBean, so pikeSession must be non-null.
        return statusHandler.opMsg(pikeSession.sendBean);
    }

    @Override
    public final int getErrorCode(PikeSession pikeSession) {
        return statusHandler.bizCommonErrCode(pikeSession.sendBean);
    }

}
