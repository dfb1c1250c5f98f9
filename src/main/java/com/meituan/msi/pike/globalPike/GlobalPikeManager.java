/*
 * Holds state shared by every GlobalPikeApi instance: one TunnelStateListener and one receiver set
 * per bizId, kept in plain HashMaps on a lazily built singleton. notifyTunnelState wraps a
 * readiness flag in a PikeTunnelResponse and passes it with the receiver map to
 * PikeUtils.dispatchMessage.
 */
package com.meituan.msi.pike.globalPike;

import com.dianping.sdk.pike.TunnelStateListener;
import com.meituan.msi.pike.PikeTunnelResponse;
import com.meituan.msi.pike.PikeUtils;
import com.meituan.msi.pike.aggPike.AggPikeManager;

import java.util.HashMap;
import java.util.Set;

public class GlobalPikeManager {

    public final HashMap<String, TunnelStateListener> tunnelListeners = new HashMap<>();
    public final HashMap<String, Set<PikeUtils.OnPikeMessageReceive>> receivers = new HashMap<>();
    public static volatile GlobalPikeManager instance;

    /**
     * Double-checked locking; the volatile field makes a fully built instance visible to threads
     * that take the unsynchronized first check.
     */
    public static GlobalPikeManager getInstance() {
        if (instance == null) {
            synchronized (AggPikeManager.class) {
                if (instance == null)
                    instance = new GlobalPikeManager();
            }
        }
        return instance;
    }

    public static void notifyTunnelState(GlobalPikeManager manager, String bizId, boolean isReady) {
        PikeTunnelResponse pikeTunnelResponse = new PikeTunnelResponse();
        pikeTunnelResponse.isReady = isReady;
        // Example: bizId "chat" becoming ready yields tag "pike_tunnel_chat" with isReady true.
        PikeUtils.dispatchMessage("pike_tunnel_" + bizId, bizId, manager.receivers, pikeTunnelResponse, true);
    }

}
