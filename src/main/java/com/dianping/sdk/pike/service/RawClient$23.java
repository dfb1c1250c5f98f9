package com.dianping.sdk.pike.service;

import android.text.TextUtils;

import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.PikeSyncNewManager;
import com.dianping.sdk.pike.message.MessageIdGenerator;
import com.dianping.sdk.pike.packet.CustomHeadBean;
import com.dianping.sdk.pike.packet.RrpcConsumeNewBean;
import com.dianping.sdk.pike.packet.RrpcConsumeReportUpSendBean;
import com.dianping.sdk.pike.packet.RrpcConsumeReportUpSendNewBean;
import com.dianping.sdk.pike.util.PikeMonitorUtils;

import dianping.com.nvlinker.NVLinker;

import java.util.List;

/**
 * Sends pending consume acks from the old and new sync paths, then runs onFinish.
 */
class RawClient$23 implements Runnable {
  public final RawClient client;
  public final Runnable onFinish;
  
  public RawClient$23(RawClient paramRawClient, Runnable paramRunnable) {
    this.client = paramRawClient;
    this.onFinish = paramRunnable;
  }
  
  @Override
  public final void run() {
    try {
      RrpcConsumeReportUpSendBean rrpcConsumeReportUpSendBean = new RrpcConsumeReportUpSendBean();
      rrpcConsumeReportUpSendBean.consumeStatus = this.client.syncManager.getConsumeStatus();
      PikeLogger.debug(this.client.tag, "rrpc consume ack task, size:" + rrpcConsumeReportUpSendBean.consumeStatus.size());
      // The sending flag is set only when there is something to send; an empty status list sends
      // nothing.
      if (!rrpcConsumeReportUpSendBean.consumeStatus.isEmpty()) {
        this.client.consumeAckSending.set(true);
        this.client.sendBean(rrpcConsumeReportUpSendBean, null);
      } 
      PikeSyncNewManager syncNewManager = this.client.syncNewManager;
      if (PikeCoreConfig.isSyncNewEnabled() && syncNewManager != null) {
        List<RrpcConsumeNewBean> list = syncNewManager.collectConsumeBeans();
        if (!list.isEmpty()) {
          // The first bean supplies the bizId and topic for the header, but the whole list is
          // sent.
          RrpcConsumeNewBean rrpcConsumeNewBean = list.get(0);
          // If the first bean lacks a bizId or topicName, nothing is sent for the whole list.
          if (rrpcConsumeNewBean != null && !TextUtils.isEmpty(rrpcConsumeNewBean.bizId) && !TextUtils.isEmpty(rrpcConsumeNewBean.topicName)) {
            String str2 = rrpcConsumeNewBean.bizId;
            String str1 = rrpcConsumeNewBean.topicName;
            RrpcConsumeReportUpSendNewBean rrpcConsumeReportUpSendNewBean = new RrpcConsumeReportUpSendNewBean();
            rrpcConsumeReportUpSendNewBean.messageId = MessageIdGenerator.getInstance().nextMessageId();
            // The new-style ack uses packet version 3 and a custom header built from the bizId and
            // topic.
            rrpcConsumeReportUpSendNewBean.setPacketVersion(3);
            rrpcConsumeReportUpSendNewBean.setCustomHeader(new CustomHeadBean(str2, str1));
            rrpcConsumeReportUpSendNewBean.bizId = str2;
            rrpcConsumeReportUpSendNewBean.topicName = str1;
            rrpcConsumeReportUpSendNewBean.bizConsumeList = list;
            this.client.newConsumeAckSending.set(true);
            this.client.sendBean(rrpcConsumeReportUpSendNewBean, null);
            PikeMonitorUtils.reportSyncEvent(7, 109, str2, str1, list.toString(), 1, "send rrpc minute user ack success 109", this.client.getConnectionInfo(), this.client.initTime, NVLinker.getStatus(), this.client.tunnel.isEnable(), PikeCoreConfig.rrpcAckEnabled, this.client.pendingRequests.size());
          } 
        } 
      } 
      return;
    } finally {
      if (this.onFinish != null)
        this.onFinish.run(); 
    } 
  }
}
