// Stand-in for the Titans web container's publish center: actions published by pages reach the subscribers.
package com.sankuai.titans.protocol.utils;

import org.json.JSONObject;

import java.util.concurrent.CopyOnWriteArrayList;

public class PublishCenter {
    public interface ReceivedActionCallback {
        void onReceivedAction(String action, JSONObject data);
    }

    private static final PublishCenter INSTANCE = new PublishCenter();
    private final CopyOnWriteArrayList<ReceivedActionCallback> callbacks = new CopyOnWriteArrayList<>();

    public static PublishCenter getInstance() {
        return INSTANCE;
    }

    public void registerCallback(ReceivedActionCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(ReceivedActionCallback callback) {
        callbacks.remove(callback);
    }

    /** Delivers the action and its data to every registered callback, in registration order. */
    public void publish(String action, JSONObject data) {
        JSONObject payload = data != null ? data : new JSONObject();
        for (ReceivedActionCallback callback : callbacks) {
            callback.onReceivedAction(action, payload);
        }
    }
}
