// Stands in for the IM UI kit's listener registry: no session page here registers a send-state listener.
package com.sankuai.xm.imui.listener;

import com.sankuai.xm.imui.session.listener.IMsgSendStateListener;

import java.util.ArrayList;
import java.util.List;

public class ListenerManager {
    private static final ListenerManager INSTANCE = new ListenerManager();

    public static ListenerManager d() {
        return INSTANCE;
    }

    /** A copy of the send-state listeners of the session key: none is ever registered, so empty. */
    public List<IMsgSendStateListener> e(String sessionKey) {
        return new ArrayList<>();
    }
}
