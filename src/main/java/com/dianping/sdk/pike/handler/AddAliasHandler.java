/*
 * Retry handler for alias packets. It parses replies as AddAliasReplyBean and derives its error
 * code and label from the send bean's opType.
 */
package com.dianping.sdk.pike.handler;

import com.dianping.sdk.pike.packet.AddAliasReplyBean;
import com.dianping.sdk.pike.packet.AddAliasSendBean;
import com.dianping.sdk.pike.service.PikeSession;
import com.dianping.sdk.pike.service.RawClient;

public class AddAliasHandler extends CommonRetryHandler<AddAliasReplyBean> {
    public AddAliasHandler(RawClient rawClient, RetryDelegate retryDelegate) {
        super(rawClient, AddAliasReplyBean.class, retryDelegate);
    }

    @Override
    public final int getBizErrorCode(PikeSession pikeSession) {
        if (pikeSession.sendBean instanceof AddAliasSendBean) {
            // opType 0 gives -10 ("add alias") and any other value gives -12 ("remove alias"). A
            // send bean of another type gets -65, the same default CommonRetryHandler passes up.
            return ((AddAliasSendBean) pikeSession.sendBean).opType == 0 ? -10 : -12;
        }
        return -65;
    }

    @Override
    public final String describeOp(PikeSession pikeSession) {
        if (pikeSession.sendBean instanceof AddAliasSendBean) {
            return ((AddAliasSendBean) pikeSession.sendBean).opType == 0 ? "add alias" : "remove alias";
        }
        return "";
    }
}
