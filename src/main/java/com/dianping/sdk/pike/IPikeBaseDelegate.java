/*
 * Declares the operations that a Pike SDK instance delegates. These cover starting (optionally
 * with a live tunnel service) and stopping, and sending message beans with a timeout, retry flag
 * and callback. They also cover registering per-bizId retry handlers and setting an authentication
 * listener. Helpers post work to a worker thread, report tunnel readiness as an int code, route
 * send replies and invoke success or failure callbacks. Only signatures are declared, so call
 * order and threading are left to implementations.
 */
package com.dianping.sdk.pike;

import com.dianping.sdk.pike.auth.AuthenticationListener;
import com.dianping.sdk.pike.handler.ICommonRetryHandler;
import com.dianping.sdk.pike.handler.INetworkOrStatusFailRetryHandler;
import com.dianping.sdk.pike.packet.BaseReplyBean;
import com.dianping.sdk.pike.packet.BaseSendBean;
import com.dianping.sdk.pike.packet.MessageBaseReplyBean;
import com.dianping.sdk.pike.packet.MessageBaseSendBean;
import com.dianping.sdk.pike.service.live.IPikeLiveTunnelService;

public interface IPikeBaseDelegate {
    void start();

    void start(IPikeLiveTunnelService liveService);

    void stop();

    /**
     * 创建消息ID
     */
    String createMessageId();

    /**
     * 消息发送
     */
    void sendMessage(MessageBaseSendBean msgSendPacket, final long timeout, boolean enableRetry, CommonCallback commonCallback);

    /**
     * 添加重试策略
     */
    <H extends BaseReplyBean> void addBizNetworkOrStatusFailRetryHandler(final int bizId, final INetworkOrStatusFailRetryHandler<H> handler);

    <H extends BaseReplyBean> void addBizCommonRetryHandler(final int bizId, final ICommonRetryHandler<H> handler);

    void setAuthenticationListener(AuthenticationListener authenticationListener);

    void postToWorkThread(Runnable runnable);

    /**
     * Unlike sendMessage, this takes an integer retry limit rather than a boolean retry flag.
     */
    void postToWorkThreadAndSend(BaseSendBean baseSendBean, final long timeout, final int retryLimit, final CommonCallback commonCallback);

    int isTunnelReadyCode();

    void handleMessageSendResponse(MessageBaseReplyBean msgSendResponse);

    void callCallbackSuccess(final CommonCallback commonCallback, final String msgId);

    void callCallbackFailed(final CommonCallback commonCallback, final int error, final String msg);

    void checkAuth(Runnable taskAfterCheckFinish, final CommonCallback commonCallback);

    boolean checkEnableState(final CommonCallback commonCallback);
}
