package com.dianping.sdk.pike.service;

import com.dianping.nvtunnelkit.utils.StringUtils;
import com.dianping.sdk.pike.handler.BaseHandler;
import com.dianping.sdk.pike.packet.SyncReplyBean;
import com.dianping.sdk.pike.packet.SyncTopicBean;

import java.util.Map;

class RawClient$13 extends BaseHandler.BaseHandlerBlock<SyncReplyBean> {
  public final RawClient client;
  
  public RawClient$13(RawClient paramRawClient) {
    this.client = paramRawClient;
  }
  
  @Override
  public final void successBlock(SyncReplyBean paramSyncReplyBean) {
    // The manager is initialized before any topic map is read or written.
    PikeSyncManager pikeSyncManager = this.client.syncManager;
    pikeSyncManager.checkInit();
    // A null reply or an empty bizId leaves all topic state unchanged.
    if (paramSyncReplyBean != null && !StringUtils.isEmpty(paramSyncReplyBean.bizId)) {
      PikeSyncManager.TopicRecord topicRecord;
      Map<Integer, SyncTopicBean> map = pikeSyncManager.getTopicMap(paramSyncReplyBean.bizId);
      // opType 2 clears every topic of the bizId, whatever topics the reply lists.
      if (2 == paramSyncReplyBean.opType) {
        map.clear();
      } else {
        if (paramSyncReplyBean.topics != null) {
          // A null or empty topic list ends the update with no change.
          if (paramSyncReplyBean.topics.isEmpty())
            return; 
          for (SyncTopicBean syncTopicBean : paramSyncReplyBean.topics) {
            // Null entries and topicInt values of zero or below are skipped.
            if (syncTopicBean != null && syncTopicBean.topicInt > 0) {
              // opType 0 adds or overwrites the offset, 1 removes the topic, and other values
              // leave the map alone.
              if (paramSyncReplyBean.opType != 0) {
                if (paramSyncReplyBean.opType == 1)
                  map.remove(Integer.valueOf(syncTopicBean.topicInt)); 
              } else {
                map.put(Integer.valueOf(syncTopicBean.topicInt), pikeSyncManager.createTopicBean(syncTopicBean.topicInt, syncTopicBean.offset));
              } 
              // The name-to-id mapping and the saved record are written for every op type once the
              // topic name is non-empty.
              if (StringUtils.isNotEmpty(syncTopicBean.topic)) {
                pikeSyncManager.getTopicNameMap(paramSyncReplyBean.bizId).put(syncTopicBean.topic, syncTopicBean.topicInt);
                topicRecord = new PikeSyncManager.TopicRecord();
                topicRecord.topicInt = syncTopicBean.topicInt;
                topicRecord.offset = syncTopicBean.offset;
                pikeSyncManager.saveTopicRecord(paramSyncReplyBean.bizId, syncTopicBean.topic, topicRecord);
              } 
            } 
          } 
          return;
        } 
        return;
      } 
    } 
  }
}
