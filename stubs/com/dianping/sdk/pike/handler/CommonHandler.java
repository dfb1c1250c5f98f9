// Stands in for Pike's plain reply handler (the base handling, no retry).
package com.dianping.sdk.pike.handler;

import com.dianping.sdk.pike.packet.BaseReplyBean;
import com.dianping.sdk.pike.service.RawClient;

public class CommonHandler<R extends BaseReplyBean> extends BaseHandler<R> {
    public CommonHandler(RawClient rawClient, Class<R> beanClass, String requestMessage, int errorCode) {
        super(rawClient, beanClass, requestMessage, errorCode);
    }
}
