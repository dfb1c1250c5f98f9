/*
 * Pre-resolves a configured list of hosts on a background executor and keeps the result as one
 * shared, time-limited snapshot, which callers read through getCachedHosts. preResolveHosts builds
 * the snapshot and, unless the config turns it off, registers the single receiver instance for
 * connectivity broadcasts. onReceive then drops the snapshot when the network type no longer
 * matches the one recorded with it. The snapshot reference and the receiverRegistered flag are the
 * shared state, and each unregister is gated on that flag.
 */
package com.meituan.cronet.nativec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.NetWorkUtils;
import com.sankuai.meituan.common.net.HostIPCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class CronetNativeDNS extends BroadcastReceiver {
    public static final AtomicReference<DnsQueryCache> dnsCache = new AtomicReference<>();

    public static ExecutorService preDnsExecutor = Jarvis.newSingleThreadExecutor("cronet-c-pre-dns-query");

    /**
     * True while CronetNativeDNSHolder.instance is registered for connectivity broadcasts; it is
     * flipped to false with compareAndSet before unregistering, so only one caller unregisters.
     */
    public static final AtomicBoolean receiverRegistered = new AtomicBoolean();

    /**
     * Returns the cached host-to-IP map, or null when there is no snapshot, when it has expired or
     * when anything throws; the map returned is the one held inside the snapshot.
     */
    public static HashMap<String, List<String>> getCachedHosts(Context appCxt) {
        try {
            DnsQueryCache hosts = dnsCache.get();
            if (hosts == null) {
                return null;
            }
            long ttlTimeInSeconds = hosts.ttlSeconds;
            long contextFetchTimeMillis = hosts.timestamp;
            // Age is truncated to whole seconds and must exceed the TTL: with ttl 60 and a
            // snapshot taken at 100000 ms, a read at 160999 ms gives 60 and is still valid, while
            // a read at 161500 ms gives 61 and expires.
            boolean expire = (System.currentTimeMillis() - contextFetchTimeMillis) / 1000 > ttlTimeInSeconds;
            if (expire) {
                // Only the expired snapshot is dropped; a cache installed meanwhile is kept.
                if (dnsCache.compareAndSet(hosts, null) && appCxt != null
                        && receiverRegistered.compareAndSet(true, false)) {
                    // Unregisters only when a context is given and this call cleared both the
                    // snapshot and the flag.
                    appCxt.getApplicationContext().unregisterReceiver(CronetNativeDNSHolder.instance);
                }
                return null;
            } else {
                return hosts.hosts;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }

    /**
     * Drops the snapshot unconditionally; the receiver is unregistered only when a context is
     * supplied, otherwise receiverRegistered stays true.
     */
    public static void clearCache(Context appCtx) {
        dnsCache.set(null);
        if (appCtx != null) {
            if (receiverRegistered.compareAndSet(true, false)) {
                appCtx.getApplicationContext().unregisterReceiver(CronetNativeDNSHolder.instance);
            }
        }
    }

    /**
     * Key presence is checked on the caller's thread, while type checks, lookups and receiver
     * registration run on preDnsExecutor; a null argument or a missing key leaves the current
     * snapshot untouched.
     */
    public static void preResolveHosts(Context appCxt, JsonObject json) {
        if (json != null && appCxt != null) {
            try {
                boolean contains = json.has("hosts") && json.has("timeout") && json.has("ttl");
                if (!contains) {
                    return;
                }
                preDnsExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (appCxt == null || json == null) {
                            return;
                        }
                        try {
                            JsonElement hostsElement = json.get("hosts");
                            if (hostsElement == null) {
                                return;
                            }
                            if (!hostsElement.isJsonArray()) {
                                return;
                            }
                            JsonArray hostsJsonArray = hostsElement.getAsJsonArray();
                            if (hostsJsonArray != null && hostsJsonArray.size() > 0) {
                                JsonElement timeoutElement = json.get("timeout");
                                if (timeoutElement != null && timeoutElement.isJsonPrimitive()) {
                                    JsonElement ttlElement = json.get("ttl");
                                    if (ttlElement != null && ttlElement.isJsonPrimitive()) {
                                        // ttl is in seconds, to match the division by 1000 in
                                        // getCachedHosts; timeout is the wall-clock milliseconds
                                        // allowed across all lookups.
                                        int ttl = ttlElement.getAsInt();
                                        int timeout = timeoutElement.getAsInt();
                                        long millis = System.currentTimeMillis();
                                        HashMap<String, List<String>> preDnsHosts = new HashMap<>();
                                        for (JsonElement hostElement : hostsJsonArray) {
                                            if (hostElement.isJsonPrimitive()) {
                                                String host = hostElement.getAsString();
                                                if (host != null) {
                                                    List<String> ips = (ArrayList<String>) HostIPCenter.lookupAllIps(host);
                                                    if (ips.size() > 0) {
                                                        preDnsHosts.put(host, ips);
                                                    }
                                                    // The budget is checked after each lookup, so the
                                                    // host that overruns it is still kept: with timeout
                                                    // 500 and hosts a, b, c, if 600 ms have passed after
                                                    // b, the map holds a and b, and c is never looked
                                                    // up.
                                                    boolean timeoutCheck = System.currentTimeMillis() - millis > timeout;
                                                    if (timeoutCheck) {
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        // If no host resolved, the previous snapshot stays in
                                        // place.
                                        if (preDnsHosts.size() <= 0) {
                                            return;
                                        }
                                        boolean networkChangedDisable = false;
                                        if (json.has("networkchanged_disable")) {
                                            JsonElement networkDisableElement = json.get("networkchanged_disable");
                                            if (networkDisableElement != null && networkDisableElement.isJsonPrimitive()) {
                                                networkChangedDisable = networkDisableElement.getAsBoolean();
                                            }
                                        }
                                        // When network-change handling is turned off, the type is
                                        // not queried and -2 is stored instead.
                                        int networkType = networkChangedDisable ? -2 : NetWorkUtils.getNetworkType("", appCxt);
                                        // The timestamp is taken after all lookups, so the TTL
                                        // counts from the end of resolution.
                                        DnsQueryCache cache = new DnsQueryCache(preDnsHosts, ttl, System.currentTimeMillis(), networkType);
                                        dnsCache.set(cache);
                                        if (!networkChangedDisable) {
                                            try {
                                                IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
                                                CronetNativeDNS instance = CronetNativeDNSHolder.instance;
                                                // The holder's single instance is registered, so the
                                                // same object can later be passed to
                                                // unregisterReceiver.
                                                appCxt.getApplicationContext().registerReceiver(instance, intentFilter);
                                                // Set only after registerReceiver returns; if it
                                                // throws, the flag keeps its previous value.
                                                receiverRegistered.set(true);
                                            } catch (Throwable receiverE) {
                                                receiverE.printStackTrace();
                                            }
                                        } else if (receiverRegistered.compareAndSet(true, false)) {
                                            try {
                                                appCxt.getApplicationContext().unregisterReceiver(CronetNativeDNSHolder.instance);
                                            } catch (Throwable receiverE) {
                                                receiverE.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Moves the check onto preDnsExecutor. If the current network type differs from the one stored
     * with the snapshot, it clears the snapshot and the registration; with no snapshot, the
     * broadcast is ignored.
     */
    @Override
    public final void onReceive(final Context context, Intent intent) {
        preDnsExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DnsQueryCache dnsQueryCache = dnsCache.get();
                    if (dnsQueryCache != null) {
                        int networkType = dnsQueryCache.networkType;
                        if (NetWorkUtils.getNetworkType("", context) != networkType) {
                            clearCache(context);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Private, so the holder's instance is the only receiver object, which registration and
     * unregistration both rely on.
     */
    private CronetNativeDNS() {
    }

    /**
     * The receiver is created when this holder class is first initialised, which the JVM does
     * exactly once.
     */
    public static class CronetNativeDNSHolder {
        public static final CronetNativeDNS instance = new CronetNativeDNS();
    }

    /**
     * One pre-resolution result: the host-to-IP map, the TTL in seconds, the creation time in
     * epoch milliseconds and the network type at creation.
     */
    public static class DnsQueryCache {
        public HashMap<String, List<String>> hosts;
        public long ttlSeconds;
        public long timestamp;
        public int networkType;

        public DnsQueryCache(HashMap<String, List<String>> hosts, long ttlSeconds, long timestamp, int networkType) {
            this.hosts = hosts;
            this.ttlSeconds = ttlSeconds;
            this.timestamp = timestamp;
            this.networkType = networkType;
        }
    }
}
