/*
 * Singleton that maps a target id to the RawClient serving it. Targets with no select config, or
 * with a DEFAULT select type, share one default client. Other targets get a client that is created
 * on demand and cached by tunnel key. Listener registration is forwarded to the matching client by
 * posting a task to it, falling back to the default client.
 */
package com.dianping.sdk.pike.service;

import android.content.Context;

import com.dianping.nvtunnelkit.utils.StringUtils;
import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.TunnelStateListener;

import java.util.concurrent.ConcurrentHashMap;

public class PikeDelegate {

    public static volatile PikeDelegate instance;

    public final Context context;
    public final RawClient defaultClient;
    public ConcurrentHashMap<String, RawClient> rawClients = new ConcurrentHashMap<>();
    public Object lock = new Object();

    /**
     * The context from the first call is kept; contexts passed in later calls are ignored.
     */
    public static PikeDelegate getInstance(Context context) {
        if (instance == null) {
            synchronized (PikeDelegate.class) {
                if (instance == null) {
                    instance = new PikeDelegate(context);
                }
            }
        }
        return instance;
    }

    public PikeDelegate(Context context) {
        this.context = context;
        this.defaultClient = new RawClient(context, "default");
    }

    public final RawClient obtainRawClient(String targetId) {
        try {
            if (StringUtils.b(targetId)) {
                PikeCoreConfig.TunnelSelectConfigModel configModel = PikeCoreConfig.tunnelSelectConfigs.get(targetId);
                if (configModel == null || configModel.selectType == PikeCoreConfig.TunnelSelectType.DEFAULT) {
                    return defaultClient;
                }
                // Double-checked creation: the map is read without the lock first, then read again
                // under the lock, so two threads cannot each create a client for the same key.
                RawClient rawClient = rawClients.get(configModel.getTunnelKey());
                if (rawClient == null) {
                    synchronized (lock) {
                        rawClient = rawClients.get(configModel.getTunnelKey());
                        if (rawClient == null) {
                            rawClient = new RawClient(context, configModel.tunnelName);
                            rawClients.put(configModel.getTunnelKey(), rawClient);
                        }
                    }
                }
                return rawClient;
            } else {
                return defaultClient;
            }
        } catch (Exception e) {
            PikeLogger.log("PikeDelegate", "obtainRawClient error" + e);
        }
        return defaultClient;
    }

    public final void addTunnelStateListener(String tunnelKey, TunnelStateListener listener) {
        // Only a key already present in rawClients selects that client; an unknown key goes to the
        // default client rather than creating a new one.
        if (StringUtils.b(tunnelKey) && rawClients.containsKey(tunnelKey)) {
            RawClient rawClient = rawClients.get(tunnelKey);
            rawClient.post(new RawClient$31(rawClient, listener));
        } else {
            defaultClient.post(new RawClient$31(defaultClient, listener));
        }
    }

    public final void removeTunnelStateListener(String tunnelKey, TunnelStateListener listener) {
        if (StringUtils.b(tunnelKey) && rawClients.containsKey(tunnelKey)) {
            RawClient rawClient = rawClients.get(tunnelKey);
            rawClient.post(new RawClient$32(rawClient, listener));
        } else {
            defaultClient.post(new RawClient$32(defaultClient, listener));
        }
    }

}
