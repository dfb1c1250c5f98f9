// Stands in for the network SDK's debug event bus (read by a debug panel that is not here): events go to listeners on this machine.
package com.dianping.nvnetwork.debug;

import java.util.concurrent.CopyOnWriteArrayList;

public class NVDebugEvent {
    public interface Listener {
        void onEvent(int code, Object data);
    }

    private static final CopyOnWriteArrayList<Listener> LISTENERS = new CopyOnWriteArrayList<>();

    public static void addListener(Listener listener) {
        LISTENERS.addIfAbsent(listener);
    }

    public static void post(int code, Object data) {
        for (Listener listener : LISTENERS) {
            listener.onEvent(code, data);
        }
    }

    public static void report(int code, Object data) {
        post(code, data);
    }
}
