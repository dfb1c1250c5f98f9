/*
 * Handles replies to new-style sync requests. A failure is only logged. A success, when the client
 * has a sync manager, runs the manager's check and then updates the sync cache, either storing a
 * topic offset or removing a topic's network status entry.
 */
package com.dianping.sdk.pike.service;

import android.text.TextUtils;

import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.PikeSyncCacheManager;
import com.dianping.sdk.pike.PikeSyncNewManager;
import com.dianping.sdk.pike.handler.BaseHandler;
import com.dianping.sdk.pike.packet.SyncReplyNewBean;
import com.dianping.sdk.pike.packet.TopicNetworkStatusBean;

import java.util.Map;

class RawClient$37 implements BaseHandler.HandlerBlockDelegate<SyncReplyNewBean> {
  public final RawClient client;
  
  public RawClient$37(RawClient paramRawClient) {
    this.client = paramRawClient;
  }
  
  @Override
  public final void failedBlock(int paramInt) {
    PikeLogger.debug(this.client.tag, "failedBlock " + paramInt);
  }
  
  @Override
  public final void successBlock(SyncReplyNewBean paramSyncReplyNewBean) {
    PikeLogger.debug(this.client.tag, "successBlock " + paramSyncReplyNewBean.bizId + ",status:" + paramSyncReplyNewBean.status);
    PikeSyncNewManager syncNewManager = this.client.syncNewManager;
    // Without a sync manager the reply is only logged and the cache stays untouched.
    if (syncNewManager != null) {
      syncNewManager.checkRawClient();
      PikeSyncCacheManager pikeSyncCacheManager = PikeSyncCacheManager.getInstance();
      // Cache updates need the cache enabled and both bizId and topicName non-empty, since those
      // two values select the entries that change.
      if (pikeSyncCacheManager.enabled && !TextUtils.isEmpty(paramSyncReplyNewBean.bizId) && !TextUtils.isEmpty(paramSyncReplyNewBean.topicName))
        try {
          // opType 0 records the reply's offset for the topic, opType 1 drops the topic's status
          // entry, and any other value changes nothing.
          if (paramSyncReplyNewBean.opType == 0) {
            pikeSyncCacheManager.updateTopicOffset(paramSyncReplyNewBean.bizId, paramSyncReplyNewBean.topicName, paramSyncReplyNewBean.offset);
          } else if (paramSyncReplyNewBean.opType == 1) {
            // Lookup and removal run under one lock on topicStatusByKey.
            synchronized (pikeSyncCacheManager.topicStatusByKey) {
              Map<String, TopicNetworkStatusBean> map = pikeSyncCacheManager.getTopicStatusMapUnlocked(paramSyncReplyNewBean.bizId);
              if (map != null)
                map.remove(paramSyncReplyNewBean.topicName); 
            }
          } 
        } catch (Throwable throwable) {
          // cache update is best-effort
        }
    } 
  }
}
