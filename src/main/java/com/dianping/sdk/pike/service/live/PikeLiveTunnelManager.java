/*
 * Process-wide singleton holding the set of IPs that have a succeeded live connection and a map
 * from key to connection wrapper. PikeLiveTunnelService changes liveIps only while synchronized on
 * this instance, so readers of the plain HashSet should take the same lock.
 */
package com.dianping.sdk.pike.service.live;

import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.PikeLogger;

import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

public final class PikeLiveTunnelManager {

    /**
     * The JVM creates INSTANCE when this holder class is first used, which happens on the first
     * getInstance call, and class initialization makes that creation thread-safe.
     */
    public static class PikeLiveTunnelManagerHolder {
        public static final PikeLiveTunnelManager INSTANCE = new PikeLiveTunnelManager();
    }

    /**
     * 记录所有已连接成功的Ip
     */
    public final HashSet<String> liveIps = new HashSet<>();
    /**
     * {@code key}对应的长连接Wrapper对象
     */
    public final ConcurrentHashMap<String, LiveRawClientWrapper> rawClientWrappers;

    public PikeLiveTunnelManager() {
        rawClientWrappers = new ConcurrentHashMap<>();
    }

    public static PikeLiveTunnelManager getInstance() {
        return PikeLiveTunnelManagerHolder.INSTANCE;
    }

    /**
     * Returns at once unless liveTunnelEnabled is set; when it is set, this method logs a warning.
     */
    public final void checkRawClient() {
        if (!PikeCoreConfig.liveTunnelEnabled) {
            return;
        }
        // rawClientWrappers cannot hold a null key, so a null key never has a wrapper.
        LiveRawClientWrapper obtainRawClient = null;
        if (obtainRawClient == null) {
            PikeLogger.warn("PikeLiveTunnelManager", "obtainRawClient is null: null");
        }
    }

}
