/*
 * Callback contract for delivering received messages in batches along three paths: general
 * (including rrpc and batch pulls), rrpc only, and incremental sync.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.message.PikeRecvMessage;

import java.util.List;

public interface ClientMessageReceiver {

    /**
     * 普通+rrpc+批量消息拉取
     */
    void onMessageReceived(List<PikeRecvMessage> messages);

    /**
     * rrpc
     */
    void onRrpcMessageReceived(List<PikeRecvMessage> messages);

    /**
     * 增量消息
     */
    void onSyncNewMessageReceived(List<PikeRecvMessage> messages);
}
