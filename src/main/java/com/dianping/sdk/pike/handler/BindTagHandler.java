/*
 * Retry handler for tag packets. It parses replies as BindTagReplyBean and picks error code and
 * label from the send bean's opType.
 */
package com.dianping.sdk.pike.handler;

import com.dianping.sdk.pike.packet.BindTagReplyBean;
import com.dianping.sdk.pike.packet.BindTagSendBean;
import com.dianping.sdk.pike.service.PikeSession;
import com.dianping.sdk.pike.service.RawClient;

public class BindTagHandler extends CommonRetryHandler<BindTagReplyBean> {
    public BindTagHandler(RawClient rawClient, RetryDelegate retryDelegate) {
        super(rawClient, BindTagReplyBean.class, retryDelegate);
    }

    @Override
    public final int getBizErrorCode(PikeSession pikeSession) {
        if (pikeSession.sendBean instanceof BindTagSendBean) {
            // Here opType 1 means bind (-20) and anything else means unbind (-21), the reverse of
            // the alias handler, where 0 is the add case. Other send beans get -65.
            return ((BindTagSendBean) pikeSession.sendBean).opType == 1 ? -20 : -21;
        }
        return -65;
    }

    @Override
    public final String describeOp(PikeSession pikeSession) {
        if (pikeSession.sendBean instanceof BindTagSendBean) {
            return ((BindTagSendBean) pikeSession.sendBean).opType == 1 ? "bind tag" : "unbind tag";
        }
        return "";
    }
}
