/*
 * Implements IPikeBaseDelegate with every method body being `throw null`, which raises
 * NullPointerException, so any call on an instance fails at once instead of acting. Because every
 * override is final, a subclass cannot supply behaviour for these methods either.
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

public class ProxyPikeBaseClient implements IPikeBaseDelegate {

    @Override
    final public void start() {
        // Throwing a null reference makes the JVM raise NullPointerException; each method below
        // behaves the same way.
        throw null;
    }

    @Override
    final public void start(IPikeLiveTunnelService pikeLiveTunnelService) {
        throw null;
    }

    @Override
    final public void sendMessage(MessageBaseSendBean sendBean, long timeout, boolean useMilliUnit, CommonCallback commonCallback) {
        throw null;
    }

    @Override
    final public void checkAuth(final Runnable runnable, final CommonCallback commonCallback) {
        throw null;
    }

    @Override
    final public String createMessageId() {
        // Never returns a message id; callers get a NullPointerException instead.
        throw null;
    }

    @Override
    final public void postToWorkThreadAndSend(final BaseSendBean sendBean, final long timeout, final int maxRetryTime, final CommonCallback commonCallback) {
        throw null;
    }

    @Override
    final public void stop() {
        throw null;
    }

    @Override
    final public void handleMessageSendResponse(MessageBaseReplyBean replyBean) {
        throw null;
    }

    @Override
    final public void setAuthenticationListener(AuthenticationListener authenticationListener) {
        throw null;
    }

    @Override
    final public boolean checkEnableState(CommonCallback commonCallback) {
        // Like the other value-returning methods, this never returns a value, so no enable state
        // can be read from it.
        throw null;
    }

    @Override
    final public void postToWorkThread(Runnable runnable) {
        throw null;
    }

    @Override
    final public <H extends BaseReplyBean> void addBizCommonRetryHandler(int bizErrorCode, ICommonRetryHandler<H> commonRetryHandler) {
        // No handler is stored; registering a retry handler for a business error code throws
        // before anything is kept.
        throw null;
    }

    @Override
    final public <H extends BaseReplyBean> void addBizNetworkOrStatusFailRetryHandler(int bizErrorCode, INetworkOrStatusFailRetryHandler<H> commonRetryHandler) {
        throw null;
    }

    @Override
    final public void callCallbackSuccess(CommonCallback commonCallback, String msg) {
        throw null;
    }

    @Override
    final public void callCallbackFailed(CommonCallback commonCallback, int errorCode, String msg) {
        throw null;
    }

    @Override
    final public int isTunnelReadyCode() {
        // Never yields a readiness code, only the exception.
        throw null;
    }

}
