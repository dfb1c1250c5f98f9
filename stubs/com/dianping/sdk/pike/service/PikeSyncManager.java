// Stands in for Pike's sync bookkeeping: topic offsets, topic names and consume acks per business id, kept in memory.
package com.dianping.sdk.pike.service;

import android.content.Context;

import com.dianping.nvtunnelkit.core.BidiMap;
import com.dianping.sdk.pike.packet.RrpcConsumeBean;
import com.dianping.sdk.pike.packet.SyncTopicBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PikeSyncManager {
    /** A topic's id and offset as saved. */
    public static class TopicRecord {
        public int topicInt;
        public int offset;
    }

    public final Context context;
    public final String storageChannel;
    public final Map<String, Object> ackInfoCache = new ConcurrentHashMap<>();
    public final Map<String, List<RrpcConsumeBean>> consumeAckCache = new ConcurrentHashMap<>();
    private final Map<String, Map<Integer, SyncTopicBean>> topicMaps = new ConcurrentHashMap<>();
    private final Map<String, BidiMap<String, Integer>> topicNameMaps = new ConcurrentHashMap<>();
    private final Map<String, TopicRecord> topicRecords = new ConcurrentHashMap<>();
    private volatile boolean consumeAckRunning;

    public PikeSyncManager(Context context, String storageChannel) {
        this.context = context;
        this.storageChannel = storageChannel;
    }

    /**
     * Empty in this stub, so no saved offsets, topic names or acks are loaded, and every map below
     * starts empty on each run.
     */
    public void checkInit() {
    }

    public Map<Integer, SyncTopicBean> getTopicMap(String bizId) {
        Map<Integer, SyncTopicBean> map = topicMaps.get(bizId);
        if (map == null) {
            map = new ConcurrentHashMap<>();
            topicMaps.put(bizId, map);
        }
        return map;
    }

    public BidiMap<String, Integer> getTopicNameMap(String bizId) {
        BidiMap<String, Integer> map = topicNameMaps.get(bizId);
        if (map == null) {
            map = new BidiMap<>();
            topicNameMaps.put(bizId, map);
        }
        return map;
    }

    public SyncTopicBean createTopicBean(int topicInt, int offset) {
        SyncTopicBean bean = new SyncTopicBean();
        bean.topicInt = topicInt;
        bean.offset = offset;
        return bean;
    }

    public void saveTopicRecord(String bizId, String topic, TopicRecord record) {
        topicRecords.put(bizId + "/" + topic, record);
    }

    public void saveConsumeOffset(String bizId, int topicInt, int offset) {
        synchronized (consumeAckCache) {
            List<RrpcConsumeBean> list = consumeAckCache.get(bizId);
            if (list == null) {
                list = new ArrayList<>();
                consumeAckCache.put(bizId, list);
            }
            RrpcConsumeBean bean = new RrpcConsumeBean();
            bean.topicInt = topicInt;
            bean.offset = offset;
            bean.timestamp = System.currentTimeMillis();
            list.add(bean);
        }
        SyncTopicBean topic = getTopicMap(bizId).get(topicInt);
        if (topic != null && offset > topic.offset) {
            topic.offset = offset;
        }
    }

    /** A copy of the consume acks not yet confirmed, per business id. */
    public Map<String, List<RrpcConsumeBean>> getConsumeStatus() {
        synchronized (consumeAckCache) {
            consumeAckRunning = true;
            Map<String, List<RrpcConsumeBean>> copy = new HashMap<>();
            for (Map.Entry<String, List<RrpcConsumeBean>> e : consumeAckCache.entrySet()) {
                copy.put(e.getKey(), new ArrayList<>(e.getValue()));
            }
            return copy;
        }
    }

    public void onConsumeAckFinished() {
        consumeAckRunning = false;
    }
}
