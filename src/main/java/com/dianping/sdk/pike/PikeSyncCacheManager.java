/*
 * Keeps in-memory caches and CIPStorageCenter disk stores for consume acks, topic network status,
 * topic data offsets and downstream data messages, with most disk keys starting with an
 * environment prefix. getInstance returns one lazily created shared instance, and the context and
 * enabled fields are set from outside; disk methods return defaults or skip when context is null.
 * Consume acks written by saveConsumeAckToDisk as env/bizId/topicName are parsed back by
 * getInnerConsumeAckInfo and loaded once into consumeAckMap by ensureConsumeAckLoaded.
 * convertToUserAckMap flattens such maps into per-bizId lists. Offsets stored by
 * saveTopicDataOffsetToDisk only move forward, and getDataOffset reads them with the
 * env/bizId/topicName key.
 */
package com.dianping.sdk.pike;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.dianping.nvtunnelkit.utils.StringUtils;
import com.dianping.sdk.pike.packet.PikeMessageDownReplyTopicMessage;
import com.dianping.sdk.pike.packet.RrpcConsumeNewBean;
import com.dianping.sdk.pike.packet.SyncCacheTopicMessage;
import com.dianping.sdk.pike.packet.TopicNetworkStatusBean;
import com.dianping.sdk.pike.util.GsonUtils;
import com.meituan.android.cipstorage.CIPStorageCenter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PikeSyncCacheManager {
    public Context context;
    /**
     * Set by ensureConsumeAckLoaded before the disk read, so the disk is read at most once per
     * instance, even when that read finds nothing.
     */
    public volatile boolean loaded;
    /**
     * Defaults to false; while false, getDataOffset returns 0, saveTopicDataOffsetToDisk returns
     * (false, 0) and updateTopicOffset does nothing.
     */
    public boolean enabled;
    @SuppressLint("StaticFieldLeak")
    public static volatile PikeSyncCacheManager instance;
    /**
     * bizId -> (topicName -> bean); filled from disk by ensureConsumeAckLoaded, and
     * getConsumeBeanMap adds empty per-bizId maps.
     */
    public final ConcurrentHashMap<String, Map<String, RrpcConsumeNewBean>> consumeAckMap = new ConcurrentHashMap<>();
    /**
     * Written only by mergeConsumeBean, under the instance lock.
     */
    public ConcurrentHashMap<String, Map<String, RrpcConsumeNewBean>> consumeBeansByBiz = new ConcurrentHashMap<>();
    /**
     * Per-namespace maps created by getTopicStatusMap with double-checked locking on this map.
     */
    public final ConcurrentHashMap<String, Map<String, TopicNetworkStatusBean>> topicStatusCache = new ConcurrentHashMap<>();
    /**
     * Per-namespace maps created by getTopicStatusMapUnlocked, whose check-then-put is only atomic
     * while the caller holds this map's lock, as updateTopicOffset does.
     */
    public final ConcurrentHashMap<String, Map<String, TopicNetworkStatusBean>> topicStatusByKey = new ConcurrentHashMap<>();


    /**
     * Beta gives beta/, Stage gives stage/, and every other value, null included, gives prod/.
     */
    public static String getEnvPrefix() {
        PikeCoreConfig.EnvType envType = PikeCoreConfig.envType;
        if (envType == PikeCoreConfig.EnvType.Beta) {
            return "beta/";
        }
        if (envType == PikeCoreConfig.EnvType.Stage) {
            return "stage/";
        }
        return "prod/";
    }

    /**
     * Double-checked locking; the volatile field makes the fully built object visible to threads
     * that skip the lock.
     */
    public static PikeSyncCacheManager getInstance() {
        if (instance == null) {
            synchronized (PikeSyncCacheManager.class) {
                if (instance == null) {
                    instance = new PikeSyncCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * 把包装好的map转换为userAck需要的格式
     *
     * @param bizIdMapTopic bizId -> (topicName -> bean)
     * @return userAck 格式的 Map
     */
    @WorkerThread
    public final Map<String, List<RrpcConsumeNewBean>> convertToUserAckMap(Map<String, Map<String, RrpcConsumeNewBean>> bizIdMapTopic) {
        // Empty bizIds and empty topic maps are skipped, so every returned list is non-empty.
        // Example: {"b1": {"t1": x, "t2": y}, "": {...}} gives {"b1": [x, y]}, with list order
        // taken from the inner map's values().
        Map<String, List<RrpcConsumeNewBean>> bizIdMap = new HashMap<>();

        try {
            if (bizIdMapTopic != null && !bizIdMapTopic.isEmpty()) {
                for (Map.Entry<String, Map<String, RrpcConsumeNewBean>> entry : bizIdMapTopic.entrySet()) {
                    String bizId = entry.getKey();

                    if (TextUtils.isEmpty(bizId)) {
                        continue;
                    }
                    Map<String, RrpcConsumeNewBean> value = entry.getValue();
                    if (value == null || value.isEmpty()) {
                        continue;
                    }

                    List<RrpcConsumeNewBean> topicList = bizIdMap.get(bizId);
                    if (topicList == null) {
                        topicList = new ArrayList<>();
                        bizIdMap.put(bizId, topicList);
                    }
                    Collection<RrpcConsumeNewBean> consumeNewBeans = value.values();
                    topicList.addAll(consumeNewBeans);
                }
                PikeLogger.debug("PikeSyncCacheManager", "convertToUserAckMap bizIdMap:" + bizIdMap);
            }
        } catch (Exception e) {
            // On any exception, the entries gathered so far are returned.
            return bizIdMap;
        }
        return bizIdMap;
    }

    /**
     * 从磁盘读取消费ack信息
     *
     * @return bizId -> (topicName -> bean)
     */
    @WorkerThread
    public final Map<String, Map<String, RrpcConsumeNewBean>> getInnerConsumeAckInfo() {
        // Only entries under the current env prefix are read. The bizId is taken only from the
        // middle key segment.
        Map<String, Map<String, RrpcConsumeNewBean>> bizIdMapTopic = new HashMap<>();

        try {
            if (context == null) {
                return bizIdMapTopic;
            }
            CIPStorageCenter cipStorageCenter = CIPStorageCenter.instance(context,
                    "pike_consume_ack_report_new", 2);
            Map<String, ?> all = cipStorageCenter.getAll();
            if (all == null || all.isEmpty()) {
                return bizIdMapTopic;
            }
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                String key = entry.getKey();
                String bizId = "";
                try {
                    // key 格式为 env/bizId/topicName
                    String[] s = key.split("/");
                    // Example: under Beta, "beta/b1/t1" yields b1, while "prod/b1/t1" and
                    // "beta/b1" are skipped; a topic name containing "/" gives more than three
                    // segments and is skipped too.
                    if (s.length == 3 && getEnvPrefix().equals(s[0] + "/")) {
                        bizId = s[1];
                    }
                } catch (Exception ignored) {
                }
                if (StringUtils.isEmpty(bizId)) {
                    continue;
                }
                Object value = entry.getValue();
                if (value instanceof String) {
                    // The inner map is keyed by the bean's own topicName, not by the key's third
                    // segment; values that fail to parse are dropped.
                    RrpcConsumeNewBean consumeBean = GsonUtils.fromJson2((String) value, RrpcConsumeNewBean.class);
                    if (consumeBean == null) {
                        continue;
                    }
                    Map<String, RrpcConsumeNewBean> topicList = bizIdMapTopic.get(bizId);
                    if (topicList == null) {
                        topicList = new HashMap<>();
                        bizIdMapTopic.put(bizId, topicList);
                    }
                    topicList.put(consumeBean.topicName, consumeBean);
                } else {
                    PikeLogger.warn("PikeSyncCacheManager", "Value for key is not a String, key:" + bizId);
                }
            }
        } catch (Exception ignore) {
        }
        PikeLogger.debug("PikeSyncCacheManager", "getInnerConsumeAckInfo from disk result:" + bizIdMapTopic);
        return bizIdMapTopic;
    }


    /**
     * Returns null for an empty namespace, otherwise an existing or newly created map.
     */
    public final Map<String, TopicNetworkStatusBean> getTopicStatusMapUnlocked(@NonNull String namespace) {
        if (TextUtils.isEmpty(namespace)) {
            return null;
        }
        Map<String, TopicNetworkStatusBean> topicMap = topicStatusByKey.get(namespace);
        if (topicMap == null) {
            topicMap = new ConcurrentHashMap<>();
            topicStatusByKey.put(namespace, topicMap);
        }
        return topicMap;
    }


    /**
     * Re-checks under the lock so concurrent callers for one namespace share a single map.
     */
    public final Map<String, TopicNetworkStatusBean> getTopicStatusMap(@NonNull String namespace) {
        Map<String, TopicNetworkStatusBean> topicMap = topicStatusCache.get(namespace);
        if (topicMap == null) {
            synchronized (topicStatusCache) {
                topicMap = topicStatusCache.get(namespace);
                if (topicMap == null) {
                    topicMap = new ConcurrentHashMap<>();
                    topicStatusCache.put(namespace, topicMap);
                }
            }
        }
        return topicMap;
    }


    /**
     * Same double-checked creation for consumeAckMap; a later ensureConsumeAckLoaded putAll
     * replaces the map stored for any bizId it loads from disk.
     */
    public final Map<String, RrpcConsumeNewBean> getConsumeBeanMap(@NonNull String bizId) {
        Map<String, RrpcConsumeNewBean> topicMap = consumeAckMap.get(bizId);
        if (topicMap == null) {
            synchronized (consumeAckMap) {
                topicMap = consumeAckMap.get(bizId);
                if (topicMap == null) {
                    topicMap = new ConcurrentHashMap<>();
                    consumeAckMap.put(bizId, topicMap);
                }
            }
        }
        return topicMap;
    }

    /**
     * 获取本地保存的 topic 数据 offset
     * 如果有直接返回本地的DataOffset
     * 如果没有，默认使用0
     *
     * @return 本地的 DataOffset
     */
    public final int getDataOffset(String bizId, String topicName) {
        // Disabled, no context, empty names and storage errors all return 0, the same as a missing
        // value.
        if (!enabled) {
            return 0;
        }
        if (context == null) {
            return 0;
        }
        if (TextUtils.isEmpty(bizId) || TextUtils.isEmpty(topicName)) {
            return 0;
        }
        try {
            String key = getEnvPrefix() + bizId + "/" + topicName;
            CIPStorageCenter instance = CIPStorageCenter.instance(context,
                    "pike_data_offset", 2);
            return instance.getInteger(key, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * synchronized plus the flag makes the load run once; the flag is set first, so an empty or
     * failed load is not repeated.
     */
    public final synchronized void ensureConsumeAckLoaded() {
        if (!loaded) {
            loaded = true;
            Map<String, Map<String, RrpcConsumeNewBean>> innerBizIdMap = getInnerConsumeAckInfo();
            if (!innerBizIdMap.isEmpty()) {
                consumeAckMap.putAll(innerBizIdMap);
            }
        }
    }

    /**
     * 保存Ack上报，存储成　env/namespaceId/topicName
     */
    public final void saveAckReportToDisk(String namespaceId, TopicNetworkStatusBean setting) {
        // setting.topicName is read before any check, so setting must be non-null; without a
        // context nothing is written.
        String key = getEnvPrefix() + namespaceId + "/" + setting.topicName;
        if (context == null) {
            return;
        }
        CIPStorageCenter cipStorageCenter = CIPStorageCenter.instance(context,
                "pike_ack_report_new", 2);
        cipStorageCenter.setString(key, GsonUtils.toJson2(setting));
    }

    /**
     * 保存Consume，存储成　env/namespaceId/topicName
     */
    public final void saveConsumeAckToDisk(String namespaceId, RrpcConsumeNewBean record) {
        if (TextUtils.isEmpty(namespaceId) || record == null || context == null) {
            return;
        }
        // Uses the layout getInnerConsumeAckInfo parses, so saved records come back on the next
        // load under the same env.
        String key = getEnvPrefix() + namespaceId + "/" + record.topicName;
        PikeLogger.debug("PikeSyncCacheManager", "saveConsumeAckToDisk key:" + key + ",topicName:" + record.topicName + ", offset:" + record.offsetList);
        CIPStorageCenter cipStorageCenter = CIPStorageCenter.instance(context,
                "pike_consume_ack_report_new", 2);
        cipStorageCenter.setString(key, GsonUtils.toJson2(record));
    }

    /**
     * 把下发的数据消息保存到本地，存储成　topicName/keyName
     */
    public final void saveDataMessagesToDisk(String topicName, List<PikeMessageDownReplyTopicMessage> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (PikeMessageDownReplyTopicMessage pikeMessageDownReplyTopicMessage : list) {
            if (pikeMessageDownReplyTopicMessage == null || TextUtils.isEmpty(pikeMessageDownReplyTopicMessage.keyName)) {
                continue;
            }
            // Only keyName, content and offset are stored, and a later message with the same
            // keyName overwrites the earlier one.
            SyncCacheTopicMessage syncCacheTopicMessage = new SyncCacheTopicMessage();
            syncCacheTopicMessage.keyName = pikeMessageDownReplyTopicMessage.keyName;
            syncCacheTopicMessage.content = pikeMessageDownReplyTopicMessage.content;
            syncCacheTopicMessage.offset = pikeMessageDownReplyTopicMessage.offset;
            // These checks repeat for each item, so a null context or empty topicName skips every
            // item.
            if (context == null || TextUtils.isEmpty(syncCacheTopicMessage.keyName) || TextUtils.isEmpty(topicName)) {
                continue;
            }
            try {
                // This key has no env prefix.
                String key = topicName + "/" + syncCacheTopicMessage.keyName;
                CIPStorageCenter cipStorageCenter = CIPStorageCenter.instance(context,
                        "pike_data_message", 2);
                cipStorageCenter.setParcelable(key, syncCacheTopicMessage);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 某个集群某个topic在本地的数据进度
     */
    public final Pair<Boolean, Integer> saveTopicDataOffsetToDisk(@NonNull String key, int offset) {
        // Returns (written, code): 0 after a successful write, -104 when the write fails, -103
        // when the stored offset equals offset, -102 when it is larger. Example: stored 5 and
        // offset 5 gives (false, -103); offset 7 writes 7 and gives (true, 0).
        if (!enabled) {
            return new Pair<>(false, 0);
        }
        if (context == null || TextUtils.isEmpty(key)) {
            return new Pair<>(false, 0);
        }
        CIPStorageCenter cipStorageCenter = CIPStorageCenter.instance(context,
                "pike_data_offset", 2);
        int diskTopicDataOffset = cipStorageCenter.getInteger(key, 0);
        PikeLogger.debug("PikeSyncCacheManager", "saveTopicDataOffsetToDisk key:" + key + ", offset:" + offset + ", diskTopicDataOffset:" + diskTopicDataOffset);
        // A missing key reads as 0, so an offset of 0 or less is never written.
        if (diskTopicDataOffset >= offset) {
            return new Pair<>(false, diskTopicDataOffset == offset ? -103 : -102);
        } else {
            boolean success = cipStorageCenter.setInteger(key, offset);
            int errorCode = 0;
            if (!success) {
                errorCode = -104;
            }
            return new Pair<>(success, errorCode);
        }
    }


    /**
     * The first record for a topic is stored as is; after that, the stored bean's offsets are
     * added into the incoming record, which replaces it. Example: stored {1, 2} and incoming {3}
     * leave {1, 2, 3}. record.offsetList must be non-null once a bean exists.
     */
    public final synchronized void mergeConsumeBean(String bizIdId, @NonNull RrpcConsumeNewBean record) {
        Map<String, RrpcConsumeNewBean> stringRrpcConsumeNewBeanMap = consumeBeansByBiz.get(bizIdId);
        if (stringRrpcConsumeNewBeanMap == null) {
            stringRrpcConsumeNewBeanMap = new ConcurrentHashMap<>();
            consumeBeansByBiz.put(bizIdId, stringRrpcConsumeNewBeanMap);
        }
        RrpcConsumeNewBean rrpcConsumeNewBean = stringRrpcConsumeNewBeanMap.get(record.topicName);
        if (rrpcConsumeNewBean == null) {
            stringRrpcConsumeNewBeanMap.put(record.topicName, record);
            return;
        }
        Set<Integer> offsetList = rrpcConsumeNewBean.offsetList;
        if (offsetList != null) {
            record.offsetList.addAll(offsetList);
        }
        stringRrpcConsumeNewBeanMap.put(record.topicName, record);
    }


    /**
     * Creates the status bean on first use and overwrites its offset every time, so the offset can
     * move backward; locking topicStatusByKey makes getTopicStatusMapUnlocked's creation step
     * atomic.
     */
    public final void updateTopicOffset(String namespaceId, String topic, int offset) {
        if (!enabled) {
            return;
        }
        if (TextUtils.isEmpty(namespaceId) || TextUtils.isEmpty(topic)) {
            return;
        }
        try {
            synchronized (topicStatusByKey) {
                Map<String, TopicNetworkStatusBean> stringTopicNetworkStatusBeanMap = getTopicStatusMapUnlocked(namespaceId);
                TopicNetworkStatusBean topicNetworkStatusBean = null;
                if (stringTopicNetworkStatusBeanMap != null) {
                    topicNetworkStatusBean = stringTopicNetworkStatusBeanMap.get(topic);
                    if (topicNetworkStatusBean == null) {
                        topicNetworkStatusBean = new TopicNetworkStatusBean();
                        stringTopicNetworkStatusBeanMap.put(topic, topicNetworkStatusBean);
                    }
                    topicNetworkStatusBean.offset = offset;
                    topicNetworkStatusBean.topicName = topic;
                }

            }

        } catch (Exception ignored) {
        }
    }
}
