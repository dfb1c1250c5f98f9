/*
 * Drains a queue's pending events into the MSI bridge, dispatching one event per queued item with
 * the queue's root tag as its parameter. Nothing is sent until the queue is marked ready and a
 * bridge module can be found.
 */
package com.meituan.android.mrn.container;

import com.facebook.common.logging.FLog;
import com.google.gson.JsonObject;
import com.meituan.android.mrn.module.msi.MSIBridgeModule;

import java.util.HashMap;

class PendingEventRunnable implements Runnable {

    public final MRNEventQueue queue;

    public PendingEventRunnable(MRNEventQueue queue) {
        this.queue = queue;
    }

    @Override
    public final void run() {
        MSIBridgeModule bridge;
        if (!queue.ready) {
            bridge = null;
        } else {
            // Looks up the bridge module once from the React context and caches it on the queue
            // for later runs.
            if (queue.msiBridgeModule == null && queue.reactContext != null) {
                queue.msiBridgeModule = queue.reactContext.getNativeModule(MSIBridgeModule.class);
            }
            bridge = queue.msiBridgeModule;
        }

        // Events stay queued when no bridge is available, so a later run can still send them.
        if (bridge == null) {
            FLog.i("[MRNEventQueue@sendPendingEvent]", "MSIBridgeModule is null");
            return;
        }

        // poll can still return null if another thread empties the queue between the emptiness
        // check and the poll.
        while (!queue.pendingEvents.isEmpty()) {
            MRNEventQueue.MRNMsiEvent pendingEvent = queue.pendingEvents.poll();
            if (pendingEvent == null) {
                continue;
            }
            // 发送各种事件
            HashMap<String, Object> params = new HashMap<>();
            if ((Object) params instanceof JsonObject) {
                ((JsonObject) (Object) params).addProperty("rootTag", Integer.valueOf(queue.rootTag));
            } else {
                params.put("rootTag", queue.rootTag);
            }
            bridge.dispatchEvent(null, null, params);
        }
    }
}
