/*
 * Links sync packet handling to the shared PikeSyncCacheManager singleton. It turns the cache on
 * once an application context is available, fills outgoing sync requests with stored offsets,
 * gathers pending consume acks, writes ack offsets to disk off the main thread, and merges staged
 * consume beans into the cache. Each method other than the constructor first calls checkRawClient,
 * so the raw client is readied before any cache access. All cache state lives in the singleton, so
 * every instance of this class reads and changes the same offsets and maps.
 */
package com.dianping.sdk.pike;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.dianping.sdk.pike.packet.RrpcConsumeNewBean;
import com.dianping.sdk.pike.packet.RrpcMessageDownReplyNewBean;
import com.dianping.sdk.pike.packet.SyncSendNewBean;
import com.dianping.sdk.pike.service.RawClient;
import com.dianping.sdk.pike.util.PikeMonitorUtils;

import dianping.com.nvlinker.NVLinker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PikeSyncNewManager {
    public final RawClient rawClient;

    public PikeSyncNewManager(Context context, RawClient rawClient) {
        this.rawClient = rawClient;
        PikeSyncCacheManager pikeSyncCacheManager = PikeSyncCacheManager.getInstance();
        // The assignment inside the condition runs only while the cache is disabled and a context
        // is given. It stores the application context even if that is null, but enabled becomes
        // true only for a non-null context. Once enabled, later constructors leave the stored
        // context alone.
        if (context != null && !pikeSyncCacheManager.enabled
                && (pikeSyncCacheManager.context = context.getApplicationContext()) != null) {
            pikeSyncCacheManager.enabled = true;
        }
    }


    public final void checkRawClient() {
        rawClient.ensureReady();
    }


    public final void updateSyncOffset(SyncSendNewBean bean) {
        checkRawClient();
        // The offset is looked up by biz id and topic name in the shared cache and written back
        // onto the same bean, which the caller then sends.
        bean.offset = PikeSyncCacheManager.getInstance().getDataOffset(bean.bizId, bean.topicName);
        PikeLogger.log("PikeSyncNewManager", "beginOrEndSync bizId:" + bean.bizId + ",topicName:" + bean.topicName + ",offset:" + bean.offset);
    }

    /**
     * 汇总缓存中所有的 consume 数据
     */
    public final List<RrpcConsumeNewBean> collectConsumeBeans() {
        checkRawClient();
        PikeSyncCacheManager pikeSyncCacheManager = PikeSyncCacheManager.getInstance();
        List<RrpcConsumeNewBean> rrpcConsumeNewBeans = new ArrayList<>();
        // With the cache disabled the result is an empty list, never null.
        if (pikeSyncCacheManager.enabled) {
            pikeSyncCacheManager.ensureConsumeAckLoaded();
            HashMap<String, List<RrpcConsumeNewBean>> consumeMap =
                    (HashMap<String, List<RrpcConsumeNewBean>>) pikeSyncCacheManager.convertToUserAckMap(pikeSyncCacheManager.consumeAckMap);
            if (!consumeMap.isEmpty()) {
                // The per-key lists are flattened in HashMap iteration order, so beans from
                // different keys come out in no fixed order.
                for (List<RrpcConsumeNewBean> consumeList : consumeMap.values()) {
                    rrpcConsumeNewBeans.addAll(consumeList);
                }
            }
        }
        return rrpcConsumeNewBeans;
    }


    /**
     * Does nothing unless the cache is enabled with a context, the bean has non-empty biz id and
     * topic name, and the call is off the main looper. _topicMaxOffsetDisk only goes into the log
     * and the monitor report.
     */
    public final void saveAckOffset(RrpcMessageDownReplyNewBean messageDownReplyNewBean, boolean ignoreMissed, int _topicMaxOffsetDisk) {
        checkRawClient();
        PikeSyncCacheManager pikeSyncCacheManager = PikeSyncCacheManager.getInstance();
        try {
            // 只在子线程写磁盘
            if (pikeSyncCacheManager.enabled && pikeSyncCacheManager.context != null && messageDownReplyNewBean != null
                    && !TextUtils.isEmpty(messageDownReplyNewBean.topicName)
                    && !TextUtils.isEmpty(messageDownReplyNewBean.bizId)
                    && Looper.getMainLooper() != Looper.myLooper()) {
                // For example, bizId "b1" and topicName "t1" give the env prefix followed by
                // "b1/t1".
                String topicPath = PikeSyncCacheManager.getEnvPrefix() + messageDownReplyNewBean.bizId + "/" + messageDownReplyNewBean.topicName;
                Pair<Boolean, Integer> result = pikeSyncCacheManager.saveTopicDataOffsetToDisk(topicPath, messageDownReplyNewBean.ackOffset);
                // result.first tells whether the disk write succeeded; result.second is the
                // failure code that is logged and reported under monitor type 104.
                if (!result.first) {
                    PikeLogger.log("PikeSyncCacheManager",
                            "saveTopicDataOffsetToDisk failed:" + topicPath + ", failedCode:" + result.second + "ackOffset:"
                            + messageDownReplyNewBean.ackOffset + ",topicMaxOffsetDisk:" + _topicMaxOffsetDisk);
                    PikeMonitorUtils.reportSyncMonitor(result.second, 104, messageDownReplyNewBean.bizId, messageDownReplyNewBean.topicName,
                            "" + messageDownReplyNewBean.ackOffset, ignoreMissed ? 1 : 0,
                            "ackOffset:" + messageDownReplyNewBean.ackOffset + ",topicMaxOffsetDisk:" + _topicMaxOffsetDisk + ",failedType:" + result.second,
                            true, true, NVLinker.g(), true, PikeCoreConfig.syncMonitorOption, 0);
                } else {
                    // The in-memory offset moves only after the disk write succeeded, so memory
                    // never runs ahead of disk on this path.
                    pikeSyncCacheManager.updateTopicOffset(messageDownReplyNewBean.bizId, messageDownReplyNewBean.topicName, messageDownReplyNewBean.ackOffset);
                    if (ignoreMissed) {
                        pikeSyncCacheManager.saveDataMessagesToDisk(topicPath, messageDownReplyNewBean.messageList);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void flushCacheToMemory() {
        checkRawClient();
        PikeSyncCacheManager pikeSyncCacheManager = PikeSyncCacheManager.getInstance();
        // The singleton's monitor is held for the whole merge so consumeBeansByBiz is not walked
        // and changed at once from threads that use the same lock.
        synchronized (pikeSyncCacheManager) {
            if (pikeSyncCacheManager.enabled && !pikeSyncCacheManager.consumeBeansByBiz.isEmpty()) {
                Iterator iterator = pikeSyncCacheManager.consumeBeansByBiz.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    Map tempConsumeMap = (Map) entry.getValue();
                    String key = (String) entry.getKey();
                    if (tempConsumeMap != null && !tempConsumeMap.isEmpty()) {
                        try {
                            // Each entry maps a key to a staged map of topic key to consume bean,
                            // which is merged into the cached map for that key.
                            Map<String, RrpcConsumeNewBean> consumeMap = pikeSyncCacheManager.getConsumeBeanMap(key);
                            for (Map.Entry tempEntry : (Set<Map.Entry>) tempConsumeMap.entrySet()) {
                                String topicKey = (String) tempEntry.getKey();
                                RrpcConsumeNewBean tempBean = (RrpcConsumeNewBean) tempEntry.getValue();
                                RrpcConsumeNewBean cachedBean = consumeMap.get(topicKey);
                                // 已有缓存时合并 offset，否则直接放入
                                if (cachedBean != null && cachedBean.offsetList != null && tempBean.offsetList != null) {
                                    cachedBean.offsetList.addAll(tempBean.offsetList);
                                } else {
                                    consumeMap.put(topicKey, tempBean);
                                }
                                // Reads the bean back after the merge, so the merged bean, not the
                                // staged one, is written to disk.
                                pikeSyncCacheManager.saveConsumeAckToDisk(key, consumeMap.get(topicKey));
                            }
                            // The staged entry is removed only after all its topics were merged
                            // and saved.
                            iterator.remove();
                        } catch (Throwable e) {
                            // 合并失败时保留该条目
                        }
                        // Skips the removal below, so an entry whose merge threw stays staged for
                        // the next flush.
                        continue;
                    }
                    // Null or empty staged maps are simply dropped.
                    iterator.remove();
                }
            }
        }
    }
}
