/*
 * Resolves a reply packet into success, retry or failure for a pending session. An OK status
 * reports success. A reply asking for a retry resends through the retry delegate while the
 * session's attempt count stays within its limit. Anything else, including an unparseable reply,
 * reports failure.
 */
package com.dianping.sdk.pike.handler;

import com.dianping.nvtunnelkit.utils.StringUtils;
import com.dianping.sdk.pike.packet.BaseReplyBean;
import com.dianping.sdk.pike.packet.Packet;
import com.dianping.sdk.pike.service.PikeSession;
import com.dianping.sdk.pike.service.RawClient;

public class NetworkOrStatusFailRetryHandler<R extends BaseReplyBean> extends CommonRetryHandler<R> {

    public NetworkOrStatusFailRetryHandler(RawClient rawClient, Class<R> cls, String requestMessage,
                                           int errorCode, RetryDelegate retryDelegate) {
        super(rawClient, cls, requestMessage, errorCode, retryDelegate);
    }

    @Override
    public final void handleMessage(PikeSession pikeSession, Packet packet) {
        R bean = parseReply(packet);

        String requestMessage = StringUtils.isEmpty(this.requestMessage) ? getOpMsg(pikeSession) : this.requestMessage;
        // -65 marks that the code comes from getErrorCode for this session instead of being fixed.
        int errorCode = this.errorCode == -65 ? getErrorCode(pikeSession) : this.errorCode;

        if (bean != null && bean.isStatusOk()) {
            notifySuccess(pikeSession, bean, requestMessage + " success.");
        } else {
            boolean needRetry = bean != null && bean.isNeedRetry();
            // sendState is incremented only when a retry is wanted. With retryCount 2 and
            // sendState 0, the first two failures retry at 1 and 2, and the third reaches 3 and
            // fails.
            if (pikeSession != null && needRetry && ++pikeSession.sendState <= pikeSession.retryCount &&
                    retryDelegate != null) {
                retryDelegate.retry(pikeSession);
            } else {
                String errorMessage = requestMessage + " failed, reason: server status err.";
                notifyFailure(pikeSession, errorCode, errorMessage);
            }
        }
    }

}
