// Stands in for Pike's reply handler base: parses a reply packet into its bean and reports success or failure to the session and block.
package com.dianping.sdk.pike.handler;

import com.dianping.nvtunnelkit.exception.SendException;
import com.dianping.sdk.pike.CommonCallback;
import com.dianping.sdk.pike.packet.BaseReplyBean;
import com.dianping.sdk.pike.packet.Packet;
import com.dianping.sdk.pike.service.PikeSession;
import com.dianping.sdk.pike.service.RawClient;
import com.dianping.sdk.pike.util.GsonUtils;

public abstract class BaseHandler<R extends BaseReplyBean> {

    /** Gets the outcome of one request. */
    public interface HandlerBlockDelegate<R extends BaseReplyBean> {
        void failedBlock(int errorCode);

        void successBlock(R r);
    }

    public abstract static class BaseHandlerBlock<R extends BaseReplyBean> implements HandlerBlockDelegate<R> {
        @Override
        public void failedBlock(int errorCode) {
        }

        @Override
        public void successBlock(R r) {
        }
    }

    public final RawClient rawClient;
    public final Class<R> beanClass;
    public final Class<R> packetClz;
    public final String requestMessage;
    public final int errorCode;
    public BaseHandlerBlock<R> handlerBlock;

    public BaseHandler(RawClient rawClient, Class<R> beanClass, String requestMessage, int errorCode) {
        this.rawClient = rawClient;
        this.beanClass = beanClass;
        this.packetClz = beanClass;
        this.requestMessage = requestMessage;
        this.errorCode = errorCode;
    }

    public void handleMessage(PikeSession pikeSession, Packet packet) {
        handlePacket(pikeSession, packet);
    }

    public void handlePacket(PikeSession pikeSession, Packet packet) {
        R bean = parseReply(packet);
        String message = getOpMsg(pikeSession);
        if (bean != null && bean.isStatusOk()) {
            notifySuccess(pikeSession, bean, message + " success.");
        } else {
            notifyFailure(pikeSession, getErrorCode(pikeSession), message + " failed, reason: server status err.");
        }
    }

    /** Null when the packet does not parse. */
    public R parseReply(Packet packet) {
        try {
            R bean = GsonUtils.fromJson2(packet.data, beanClass);
            if (bean != null) {
                bean.updatePayload(packet.payload);
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    public void handleData(R bean) {
    }

    public void onReplySuccess(R bean) {
        handleData(bean);
        if (handlerBlock != null) {
            handlerBlock.successBlock(bean);
        }
    }

    public void notifySuccess(PikeSession pikeSession, R bean, String responseMessage) {
        CommonCallback callback = null;
        if (pikeSession != null) {
            pikeSession.replyBean = bean;
            pikeSession.sendSuccess = true;
            callback = pikeSession.callback;
        }
        onReplySuccess(bean);
        if (callback != null) {
            callback.onSuccess(responseMessage);
        }
    }

    public void notifyFailure(PikeSession pikeSession, int code, String errorMessage) {
        CommonCallback callback = null;
        if (pikeSession != null) {
            pikeSession.sendSuccess = false;
            pikeSession.failCode = code;
            callback = pikeSession.callback;
        }
        if (handlerBlock != null) {
            handlerBlock.failedBlock(code);
        }
        if (callback != null) {
            callback.onFailed(code, errorMessage);
        }
    }

    public void handleSendError(PikeSession pikeSession, SendException e) {
        notifyFailure(pikeSession, getErrorCode(pikeSession), getOpMsg(pikeSession) + " failed, reason: " + (e == null ? "" : e.getMessage()));
    }

    public int getErrorCode(PikeSession pikeSession) {
        return getBizErrorCode(pikeSession);
    }

    public int getBizErrorCode(PikeSession pikeSession) {
        return errorCode;
    }

    public String getOpMsg(PikeSession pikeSession) {
        return describeOp(pikeSession);
    }

    public String describeOp(PikeSession pikeSession) {
        return requestMessage == null ? "" : requestMessage;
    }
}
