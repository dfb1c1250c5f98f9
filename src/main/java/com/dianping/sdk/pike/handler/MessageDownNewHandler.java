/*
 * Handles downstream push packets: each packet's JSON data is parsed into the reply bean, its
 * binary payload is attached, and the bean goes to handleData unless its messageId is among the 50
 * most recently accepted ones. Each outcome is reported through
 * PikeMonitorUtils.reportMessageState with a state code: 1 received, 2 parsed, -1 parse failed,
 * -101 duplicate. The recentMessageIds queue is the only state, and every packet seen by this
 * handler instance shares it.
 */
package com.dianping.sdk.pike.handler;

import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.packet.Packet;
import com.dianping.sdk.pike.packet.RrpcMessageDownReplyNewBean;
import com.dianping.sdk.pike.service.PikeSession;
import com.dianping.sdk.pike.service.RawClient;
import com.dianping.sdk.pike.util.GsonUtils;
import com.dianping.sdk.pike.util.PikeMonitorUtils;

import dianping.com.nvlinker.NVLinker;

import java.util.concurrent.ArrayBlockingQueue;

public class MessageDownNewHandler<R extends RrpcMessageDownReplyNewBean> extends CommonHandler<R> {

    /**
     * Bounded window of recently accepted message ids. With 50 held, accepting a 51st evicts the
     * oldest, so a repeat of an id older than the last 50 is delivered again.
     */
    public final ArrayBlockingQueue<String> recentMessageIds = new ArrayBlockingQueue<>(50);

    public MessageDownNewHandler(RawClient rawClient) {
        // Because of the unchecked cast, beans are parsed as RrpcMessageDownReplyNewBean
        // regardless of R.
        super(rawClient, (Class<R>) RrpcMessageDownReplyNewBean.class, "rrpc message down", -33);
    }

    @Override
    public final void handleMessage(PikeSession pikeSession, Packet packet) {

        if (packet.command == 104) {
            // 状态: 1 接收到, 2 解析成功, -1 解析失败, -101 messageId已存在
            PikeMonitorUtils.reportMessageState(1, 104, null, null,
                    "0", -1, null, true,
                    true, NVLinker.getAppId(), true,
                    PikeCoreConfig.monitorReportConfig, 0);
        }

        R bean = null;
        // Any exception while parsing or attaching the payload leaves bean null. It is then
        // reported as a parse failure, just like a bean without a messageId.
        try {
            bean = (R) GsonUtils.fromJson2(packet.data, beanClass);
            if(bean != null) {
                bean.updatePayload(packet.payload);
            }
        } catch (Exception e) {
            bean = null;
        }

        if (bean != null && bean.messageId != null) {
            if (packet.command == 104) {
                PikeMonitorUtils.reportMessageState(2, 104, bean.bizId, bean.topicName,
                        String.valueOf(bean.ackOffset), -1, "parse success", true,
                        true, NVLinker.getAppId(), true,
                        PikeCoreConfig.monitorReportConfig, 0);
            }

            // 主推去重
            if (recentMessageIds.contains(bean.messageId)) {
                PikeLogger.info("MessageDownNewHandler", "message id exist." + "messageId : " + bean.messageId);
                PikeMonitorUtils.reportMessageState(-101, 104, null, null,
                        "0", -1, null, true,
                        true, NVLinker.getAppId(), true,
                        PikeCoreConfig.monitorReportConfig, 0);
                return;
            }

            // 队列满了，首先删除头部
            if (recentMessageIds.size() >= 50) {
                recentMessageIds.poll();
            }
            recentMessageIds.offer(bean.messageId);
            handleData(bean);
        } else {
            PikeMonitorUtils.reportMessageState(-1, 104, null,null,
                    "-1", -1, "parse failed", true,
                    true, NVLinker.getAppId(), true,
                    PikeCoreConfig.monitorReportConfig, 0);
        }
    }
}
