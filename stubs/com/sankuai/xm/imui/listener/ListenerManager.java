// Stands in for the IM UI kit's listener registry: the send-state listeners of each session key.
package com.sankuai.xm.imui.listener;

import com.sankuai.xm.imui.session.listener.IMsgSendStateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListenerManager {
    private static final ListenerManager INSTANCE = new ListenerManager();
    private final HashMap<String, List<IMsgSendStateListener>> sendStateListeners = new HashMap<>();

    public static ListenerManager d() {
        return INSTANCE;
    }

    /** A copy of the send-state listeners of the session key (empty when none). */
    public synchronized List<IMsgSendStateListener> e(String sessionKey) {
        List<IMsgSendStateListener> list = sendStateListeners.get(sessionKey);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
