/*
 * Callbacks for retrying after network or status failures; unlike ICommonRetryHandler, the error
 * code and label are derived from the send bean.
 */
package com.dianping.sdk.pike.handler;

import com.dianping.sdk.pike.packet.BaseReplyBean;
import com.dianping.sdk.pike.packet.BaseSendBean;

public interface INetworkOrStatusFailRetryHandler<R extends BaseReplyBean> {

    Class<R> getPacketClz();

    int bizCommonErrCode(BaseSendBean sendBean);

    String opMsg(BaseSendBean sendBean);

    int errCode();

    void successBlock(R r);

    void failedBlock(int errorCode);
}
