/*
 * Groups per-root state for deferred bridge events: root tag, volatile ready flag, cached context
 * and bridge module, and the concurrent queue PendingEventRunnable drains.
 */
package com.meituan.android.mrn.container;

import com.facebook.react.bridge.ReactContext;
import com.meituan.android.mrn.module.msi.MSIBridgeModule;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 待发送事件队列
 */
public class MRNEventQueue {
    public int rootTag;
    public volatile boolean ready = false;

    public ReactContext reactContext = null;

    public MSIBridgeModule msiBridgeModule = null;

    public ConcurrentLinkedQueue<MRNMsiEvent> pendingEvents = new ConcurrentLinkedQueue<MRNMsiEvent>();

    /**
     * Carries no data.
     */
    public static class MRNMsiEvent {

    }
}
