/*
 * Keeps, for each bizId, an ordered list of event receivers and an ordered list of message
 * receivers. Lookups read the maps directly and return the most recently added receiver. Additions
 * and removals are wrapped in Runnables and handed to client.post, so each change takes effect
 * when the client runs that task, not when the add or remove method returns.
 */
package com.dianping.sdk.pike.service;

import com.dianping.nvtunnelkit.utils.StringUtils;
import com.dianping.sdk.pike.PikeLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ReceiverManager {

    private final static String TAG = "ReceiverManager";

    public RawClient client;

    /**
     * Maps bizId to its event receivers in the order they were added; a bizId whose list becomes
     * empty through removal is dropped from the map.
     */
    public final ConcurrentHashMap<String, List<ClientEventReceiver>> eventReceivers;

    public final ConcurrentHashMap<String, List<ClientMessageReceiver>> messageReceivers;

    public ReceiverManager(RawClient client) {
        this.client = client;
        this.eventReceivers = new ConcurrentHashMap<>();
        this.messageReceivers = new ConcurrentHashMap<>();
    }

    /**
     * Returns the last element, which is the newest receiver still registered. Example: add A then
     * B for "x" gives B; after B is removed it gives A. An empty bizId or no entry gives null.
     */
    public final ClientEventReceiver getEventReceiver(String bizId) {
        if (!StringUtils.isEmpty(bizId)) {
            List<ClientEventReceiver> list = this.eventReceivers.get(bizId);
            if (list != null && !list.isEmpty()) {
                return list.get(list.size() - 1);
            }
        }
        return null;
    }

    public final ClientMessageReceiver getMessageReceiver(String bizId) {
        if (!StringUtils.isEmpty(bizId)) {
            List<ClientMessageReceiver> list = this.messageReceivers.get(bizId);
            if (list != null && !list.isEmpty()) {
                return list.get(list.size() - 1);
            }
        }
        return null;
    }

    /**
     * 添加事件接收者，允许为同一个{@code bizId}添加多个事件接收者
     */
    public final void addEventReceiver(final String bizId, final ClientEventReceiver receiver) {
        // A null or empty bizId is ignored without posting any task.
        if (StringUtils.isEmpty(bizId)) {
            return;
        }
        this.client.post(new Runnable() {
            @Override
            public void run() {
                List<ClientEventReceiver> receivers;
                // Despite the log text, earlier receivers are kept; the new one is appended, which
                // makes it the one getEventReceiver returns.
                if (eventReceivers.containsKey(bizId)) {
                    PikeLogger.warn(TAG, "bizId: " + bizId + " event listener registered, do overwrite the previous.");
                    receivers = eventReceivers.get(bizId);
                } else {
                    receivers = new ArrayList<>();
                    eventReceivers.put(bizId, receivers);
                }
                // The duplicate check uses equals, so registering the same receiver twice leaves
                // one entry at its original position.
                if (!receivers.contains(receiver)) {
                    receivers.add(receiver);
                }
            }
        });
    }

    /**
     * 添加消息接收者，允许为同一个{@code bizId}添加多个消息接收者
     */
    public final void addMessageReceiver(final String bizId, final ClientMessageReceiver receiver) {
        // Follows the same posted path as addEventReceiver, but against messageReceivers.
        if (StringUtils.isEmpty(bizId)) {
            return;
        }
        this.client.post(new Runnable() {
            @Override
            public void run() {
                List<ClientMessageReceiver> receivers;
                if (messageReceivers.containsKey(bizId)) {
                    PikeLogger.warn(TAG, "bizId: " + bizId + " receiver registered, do overwrite the previous.");
                    receivers = messageReceivers.get(bizId);
                } else {
                    receivers = new ArrayList<>();
                    messageReceivers.put(bizId, receivers);
                }
                if (!receivers.contains(receiver)) {
                    receivers.add(receiver);
                }
            }
        });
    }

    /**
     * 删除事件接收者
     */
    public final void removeEventReceiver(final String bizId, final ClientEventReceiver receiver) {
        if (StringUtils.isEmpty(bizId)) {
            return;
        }
        this.client.post(new Runnable() {
            @Override
            public void run() {
                List<ClientEventReceiver> receivers = eventReceivers.get(bizId);
                if (receivers != null) {
                    receivers.remove(receiver);
                    // Dropping the empty list keeps containsKey in the add path true only for a
                    // bizId that still has receivers, so the overwrite warning is not logged for a
                    // bizId whose receivers are all gone.
                    if (receivers.isEmpty()) {
                        eventReceivers.remove(bizId);
                    }
                }
            }
        });
    }

    /**
     * 删除消息接收者
     */
    public final void removeMessageReceiver(final String bizId, final ClientMessageReceiver receiver) {
        if (StringUtils.isEmpty(bizId)) {
            return;
        }
        this.client.post(new Runnable() {
            @Override
            public void run() {
                // Removing a receiver that was never added changes nothing; the bizId entry goes
                // only when its list is empty.
                List<ClientMessageReceiver> receivers = messageReceivers.get(bizId);
                if (receivers != null) {
                    receivers.remove(receiver);
                    if (receivers.isEmpty()) {
                        messageReceivers.remove(bizId);
                    }
                }
            }
        });
    }
}
