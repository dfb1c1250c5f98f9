/*
 * Holds a single process-wide map from event name to its registered listeners, created on first
 * use through a nested holder class.
 */
package com.meituan.android.recce.common.bridge.eventCenter;

import java.util.HashMap;
import java.util.List;

/**
 * 事件中心
 */
public class EventCenter {
    public static class Inner {
        public static final EventCenter instance = new EventCenter();
    }

    public static EventCenter getInstance() {
        return Inner.instance;
    }    
    //注册的监听
    public final HashMap<String, List<EventListenerInterface>> listenersByEvent = new HashMap();    
}
