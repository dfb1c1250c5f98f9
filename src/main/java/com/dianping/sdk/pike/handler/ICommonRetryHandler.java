/*
 * Callbacks a business retry handler supplies: reply class, operation label, reply handling, and
 * success or failure results.
 */
package com.dianping.sdk.pike.handler;

import com.dianping.sdk.pike.packet.BaseReplyBean;

public interface ICommonRetryHandler<R extends BaseReplyBean> {
    Class<R> getPacketClz();

    String opMsg();

    void postToHandleDataAndCallbackWhenSuccess(R r, String opMsg);

    void failedBlock(int errorCode);

    void successBlock(R r);
}
