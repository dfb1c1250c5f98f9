/*
 * Keeps isolated IPs in memory for smart routing, keyed by IP string, each recorded with the time
 * and network type when it was first saved. Saving an IP that is already present keeps the
 * original record; removal drops any listed IPs, and reads return a new list of the current
 * records. The constructor initializes the network utility with the application context before any
 * save queries the network type.
 */
package com.dianping.nvtunnelkit.ext;

import android.content.Context;

import com.dianping.nvtunnelkit.utils.CollectionUtils;
import com.dianping.nvtunnelkit.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class SmartRoutingStorage implements SmartRouting.StorageDelegate {

    public final Context appContext;
    public final ConcurrentHashMap isolateIPMap;

    public SmartRoutingStorage(Context context) {
        appContext = context.getApplicationContext();
        isolateIPMap = new ConcurrentHashMap();

        NetworkUtils.init(appContext);
    }

    @Override
    public final void removeIsolateIP(Collection<String> ips) {
        if(CollectionUtils.isNullOrEmpty(ips)) {
            return;
        }

        for(String ip : ips) {
            if(isolateIPMap.containsKey(ip)) {
                isolateIPMap.remove(ip);
            }
        }
    }

    @Override
    public final void saveIsolateIP(String ip) {
        // Duplicate saves return early, so the first isolation time is kept.
        if(isolateIPMap.containsKey(ip)) {
            return;
        }

        IsolationIP isolationIP = new IsolationIP(ip, System.currentTimeMillis(), NetworkUtils.getNetworkType());
        isolateIPMap.put(ip, isolationIP);
    }

    @Override
    public final String getAppRootPath() {
        return appContext.getApplicationInfo().dataDir;
    }

    @Override
    public final List<IsolationIP> getIsolationIPs() {
        return new ArrayList<IsolationIP>(isolateIPMap.values());
    }

}
