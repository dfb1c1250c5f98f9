package com.sankuai.xm.im.message.api;

import com.sankuai.xm.base.service.IService;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.session.SessionId;

/**
 * 发送消息服务
 */
public interface SendMsgService extends IService {
    /**
     * Carries no fields; routing only checks whether a Sender is non-null.
     */
    class Sender {
    }

    /**
     * 发送消息 - socket
     * @param message 消息
     * @param sender  发送者
     * @param sessionId 会话id
     * @param callback  回调
     * @return  错误码
     */
    int sendMessageWithSocket(IMMessage message, Sender sender, SessionId sessionId, boolean isPushOffline, IMClient.SendMessageCallback callback);

    /**
     * 发送消息 - http
     * @param message 消息
     * @param sender 发送者
     * @param sessionId 会话id
     * @param callback  回调
     * @return  错误码
     */
    int sendMessageWithHttp(IMMessage message, Sender sender, SessionId sessionId, IMClient.SendMessageCallback callback);
}
