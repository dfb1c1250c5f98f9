/*
 * Retry handler for SyncSendNewBean sessions. An opType of 0 gives -80 and "begin sync new"; any
 * other value gives -81 and "end sync new".
 */
package com.dianping.sdk.pike.handler;

import com.dianping.sdk.pike.packet.SyncReplyNewBean;
import com.dianping.sdk.pike.packet.SyncSendNewBean;
import com.dianping.sdk.pike.service.PikeSession;
import com.dianping.sdk.pike.service.RawClient;

public class SyncNewHandler extends CommonRetryHandler<SyncReplyNewBean> {


    public SyncNewHandler(RawClient rawClient, RetryDelegate retryDelegate) {
        super(rawClient, SyncReplyNewBean.class, retryDelegate);
    }

    @Override
    public final int getErrorCode(PikeSession pikeSession) {
        if (pikeSession.sendBean instanceof SyncSendNewBean) {
            return ((SyncSendNewBean) pikeSession.sendBean).opType == 0 ?
                    -80 : -81;
        }
        // Other send beans, or a null one, fall back to -65 and an empty message. pikeSession
        // itself must not be null.
        return -65;
    }

    @Override
    public final String getOpMsg(PikeSession pikeSession) {
        if (pikeSession.sendBean instanceof SyncSendNewBean) {
            return ((SyncSendNewBean) pikeSession.sendBean).opType == 0 ? "begin sync new" : "end sync new";
        }
        return "";
    }
}
