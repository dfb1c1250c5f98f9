/*
 * Contract for storing and querying AtMeInfo records of group sessions and for delivering received
 * @ messages to listeners. Records can be deleted per session or per message id. Queries answer
 * through a Callback rather than a return value.
 */
package com.sankuai.xm.ui.service;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.controller.group.OnReceiveAtMeMsgListener;
import com.sankuai.xm.imui.controller.group.bean.AtMeInfo;

import java.util.List;
import java.util.Map;

/**
 * Listener registration and notifyReceiveAtMeMsg both take a short instance id, and
 * UIServiceRegistry reports this service available only once IMUIManager is initialized.
 */
public interface GroupAtService {
    /**
     * 添加AtMeInfo
     *
     * @param atMeInfo 消息的AtMeInfo
     */
    void insertAtMeInfo(AtMeInfo atMeInfo);

    /**
     * 删除某个会话的AtMeInfo
     */
    void deleteAtMeInfo(SessionId sessionId);

    /**
     * 删除某条消息对应的AtMeInfo
     */
    void deleteAtMeInfo(SessionId sessionId, String msgId);

    /**
     * 获取群会话对应的AtMeInfo列表
     */
    void queryAtMeInfoList(SessionId sessionId, Callback<List<AtMeInfo>> callback);

    /**
     * 获取所有群会话对应的AtMeInfo 列表
     */
    void queryAllAtMeInfoList(Callback<Map<Long, List<AtMeInfo>>> callback);

    /**
     * 接收@消息
     */
    void notifyReceiveAtMeMsg(short instanceId, List<IMMessage> list);

    /**
     * 注册监听器
     * @param instanceId 注册实例ID
     */
    void registerReceiveAtMeMsgListener(short instanceId, OnReceiveAtMeMsgListener receiverAtMeListener);

    /**
     * 注销监听器
     * @param instanceId 注册实例ID
     */
    void unregisterReceiveAtMeMsgListener(short instanceId, OnReceiveAtMeMsgListener receiverAtMeListener);
}
