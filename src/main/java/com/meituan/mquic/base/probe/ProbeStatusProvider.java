/*
 * Compares TCP and UDP reachability of the first load-balancer addresses and reports whether UDP
 * loses about as many probes as TCP. init runs once while probing is enabled: it loads the native
 * library, opens the probe storage, takes TCP and UDP targets from the SHARK and QUIC lists,
 * starts a self-rescheduling probe loop and watches connectivity. startProbe queues work on
 * ProbeExecutor's single thread, zips one native TCP task with one UDP task, caches both results
 * and reports the verdict. setBackground pauses probing, and resumes it with an immediate probe.
 */
package com.meituan.mquic.base.probe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.dianping.nvlbservice.GlobalLBService;
import com.dianping.nvlbservice.IPModel;
import com.dianping.nvlbservice.TunnelType;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.mquic.base.util.NetMonitorLog;
import com.meituan.mquic.base.util.NetMonitorUtil;

import dianping.com.nvlinker.NVLinker;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func2;

public class ProbeStatusProvider {
    /**
     * Set just before the receiver is registered, so the broadcast delivered on registration is
     * ignored; init has already probed by then.
     */
    public volatile boolean skipNextConnectivityChange;
    public static volatile ProbeStatusProvider instance;
    /**
     * Prefix of the cache keys; refreshed on connectivity changes and on return to foreground, and
     * null when no non-loopback IPv4 address exists.
     */
    public String localIp;
    /**
     * At most one zipped probe is live: startProbe cancels the previous one before replacing it,
     * and going to background cancels it.
     */
    public Subscription probeSubscription;
    public String tcpIp;
    public int tcpPort = 443;
    public String udpIp;
    public int udpPort = 443;
    /**
     * Written only on the executor thread, where startProbe also reads it.
     */
    public boolean background;
    public Context context;
    /**
     * Static and assigned in init, so getCachedResult and saveResult need init to have run.
     */
    public static CIPStorageCenter storage;
    /**
     * Lets only one init proceed; reset to false when the native library fails to load, which
     * keeps isProbeActive false.
     */
    public AtomicBoolean started = new AtomicBoolean();

    public final GlobalLBService lbService = GlobalLBService.getInstance();
    public ProbeStatusProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context is kept; contexts passed later are ignored.
     */
    public static ProbeStatusProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (ProbeStatusProvider.class) {
                if (instance == null) {
                    instance = new ProbeStatusProvider(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, or null when
     * there is none or listing the interfaces fails.
     */
    public final String getLocalIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Returns the entry saveResult stored under key when its time is within cacheDurationMs of
     * now. With the one-day default, an entry saved 23 hours ago is returned and one saved 25
     * hours ago gives null. An unparsable entry, or one without time, also gives null.
     */
    public final JSONObject getCachedResult(String key) {
        try {
            JSONObject object = new JSONObject(storage.getString(key, ""));
            long time = object.getLong("time");
            if (System.currentTimeMillis() - time < ProbeConfig.getInstance().cacheDurationMs) {
                return object;
            }
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * Stores type, rtt, loss rate and the wall-clock save time under "<localIp>-<probe_type>", so
     * each network and protocol keeps only its latest entry; a JSON error skips the save.
     */
    public void saveResult(ProbeResult result) {
        try {
            JSONObject object = new JSONObject();
            object.put("probe_type", result.probe_type);
            object.put("rtt", result.rtt);
            object.put("loss_rate", result.loss_rate);
            object.put("time", System.currentTimeMillis());
            storage.setString(localIp + "-" + result.probe_type, object.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * Copies count, delay and timeout from the current config, narrowing the long settings to int;
     * the defaults give 5 probes 5 ms apart with a 700 ms timeout.
     */
    public ProbeTaskProfile buildProfile(int type, String ip, int port) {
        ProbeConfig config = ProbeConfig.getInstance();
        ProbeTaskProfile profile = new ProbeTaskProfile();
        profile.type = type;
        profile.ip = ip;
        profile.count = config.probeCount;
        profile.intervalMs = (int) config.probeDelayMs;
        profile.timeoutMs = (int) config.probeTimeoutMs;
        profile.port = port;
        return profile;
    }

    public final boolean isProbeActive() {
        return ProbeConfig.getInstance().probeEnabled && started.get();
    }

    public final void init() {
        // compareAndSet lets a single caller through; a disabled config returns before started is
        // touched.
        if (!ProbeConfig.getInstance().probeEnabled || !started.compareAndSet(false, true)) {
            return;
        }
        localIp = getLocalIp();
        try {
            long now = SystemClock.elapsedRealtime();
            System.loadLibrary("mquic");
            long after = SystemClock.elapsedRealtime();
            if (NVLinker.getMonitorService() != null)
                NVLinker.getMonitorService().pv4(0, "mquic_load2", 0, 5, 200, 10, 10, (int) (after - now), "", "",100);
        } catch (Throwable throwable) {
            NetMonitorLog.log("ProbeStatusProvider", "loadLibrary Exception: " + throwable);
            // init goes on after this, but with started false isProbeActive is false and
            // startProbe does nothing.
            started.set(false);
            if (NVLinker.getMonitorService() != null)
                NVLinker.getMonitorService().pv4(0, "mquic_load2", 0, 5, -200, 10, 10, 0, "", throwable.toString(),100);
        }

        if (NetMonitorUtil.appContext == null) {
            NetMonitorUtil.appContext = context.getApplicationContext();
        }

        storage = CIPStorageCenter.instance(context, "probe");

        // Only the first SHARK entry becomes the TCP target, and its address is cast to
        // InetSocketAddress.
        List<IPModel> sharkList = lbService.get(TunnelType.SHARK);
        if (sharkList != null && !sharkList.isEmpty()) {
            IPModel model = sharkList.get(0);
            InetSocketAddress socketAddress = (InetSocketAddress) model.address;
            tcpIp = socketAddress.getAddress().getHostAddress();
            tcpPort = socketAddress.getPort();
        }
        // The first QUIC entry becomes the UDP target; updateUdpAddress can replace it later.
        List<IPModel> quicList = lbService.get(TunnelType.QUIC);
        if (quicList != null && !quicList.isEmpty()) {
            IPModel model = quicList.get(0);
            InetSocketAddress socketAddress = (InetSocketAddress) model.address;
            udpIp = socketAddress.getAddress().getHostAddress();
            udpPort = socketAddress.getPort();
        }

        NetMonitorLog.log("ProbeStatusProvider", "init, curTcpIp: " + tcpIp + " curTcpPort: " + tcpPort + " curUdpIp：" + udpIp + " curUdpPort：" + udpPort);


        scheduleProbe();

        skipNextConnectivityChange = true;
        context.registerReceiver(new BroadcastReceiver() {
                                     @Override
                                     public void onReceive(Context context, Intent intent) {
                                         // 跳过注册后收到的第一次广播
                                         if (skipNextConnectivityChange) {
                                             skipNextConnectivityChange = false;
                                             return;
                                         }
                                         // Refreshed before probing, so new results are cached
                                         // under the new network's address.
                                         localIp = getLocalIp();
                                         // Any failure reaching ConnectivityManager below leaves
                                         // this false, and the broadcast is then ignored.
                                         boolean isConnected = false;
                                         try {
                                             Context appContext = NetMonitorUtil.appContext;
                                             ConnectivityManager connectivityManager;
                                             try {
                                                 connectivityManager = (ConnectivityManager) appContext.getSystemService("connectivity");
                                             } catch (Exception e) {
                                                 NetMonitorLog.logStackTrace(e);
                                                 connectivityManager = null;
                                             }
                                             NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                                             if (networkInfo != null) {
                                                 isConnected = networkInfo.isAvailable();
                                             }
                                         } catch (Exception e) {
                                             NetMonitorLog.logStackTrace(e);
                                         }
                                         NetMonitorLog.log("ProbeStatusProvider", "connectivity state changed! isConnected: " + isConnected);
                                         // Disconnect events are ignored; the periodic loop keeps
                                         // running either way.
                                         if (!isConnected) {
                                             return;
                                         }

                                         ProbeStatusProvider.getInstance(context).startProbe();
                                     }
                                 },
                new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    /**
     * Queued on the probe executor so the flag change is ordered with probe runs. Returning to
     * foreground refreshes the local IP and probes at once. Going to background cancels an
     * in-flight probe, and scheduled probes skip while the flag is set.
     */
    public final void setBackground(final boolean background) {
        if (!isProbeActive()) {
            return;
        }

        ProbeExecutor.getInstance().scheduler.execute(new Runnable() {
            @Override
            public void run() {
                ProbeStatusProvider.this.background = background;

                if (!background) {
                    localIp = getLocalIp();
                    startProbe();
                } else if (probeSubscription != null && !probeSubscription.isUnsubscribed()) {
                    probeSubscription.unsubscribe();
                    NetMonitorLog.log("ProbeStatusProvider", "setBackgroundMode, unsubscribe");
                }
            }
        });
    }

    /**
     * Written on the caller's thread; the next probe run reads the new target.
     */
    public final void updateUdpAddress(String ip, int port) {
        NetMonitorLog.log("ProbeStatusProvider", "updateUdpIp, ip:" + ip + " port:" + port);
        udpIp = ip;
        udpPort = port;
    }

    /**
     * Does nothing unless probing is active, and the queued run does nothing without both targets
     * or while in background.
     */
    public final void startProbe() {
        if (!isProbeActive()) {
            return;
        }
        ProbeExecutor.getInstance().scheduler.execute(new Runnable() {
            @Override
            public void run() {
                NetMonitorLog.log("ProbeStatusProvider", "startProbe, curTcpIp: " + tcpIp + " curUdpIp: " + udpIp + " isBackground：" + background + " localIp：" + localIp);
                if (tcpIp != null && udpIp != null && !background) {
                    ProbeTaskProfile tcpProfile = buildProfile(2, tcpIp, tcpPort);
                    ProbeTaskProfile udpProfile = buildProfile(1, udpIp, udpPort);
                    Observable<ProbeResult> tcpProbe = ProbeEngine.startProbeTask(tcpProfile);
                    Observable<ProbeResult> udpProbe = ProbeEngine.startProbeTask(udpProfile);
                    // The previous zip is cancelled first, so its late results are not saved or
                    // reported alongside the new pair.
                    if (probeSubscription != null && !probeSubscription.isUnsubscribed()) {
                        NetMonitorLog.log("ProbeStatusProvider", "startProbe, unsubscribe");
                        probeSubscription.unsubscribe();
                    }
                    // zip waits for one result from each task and pairs them; subscribing starts
                    // both native tasks.
                    probeSubscription = Observable.zip(tcpProbe, udpProbe,
                            new Func2<ProbeResult, ProbeResult, Void>() {

                                @Override
                                public Void call(ProbeResult tcpResult, ProbeResult udpResult) {
                                    NetMonitorLog.log("ProbeStatusProvider", "startProbe result1: " + tcpResult + "startProbe result2: " + udpResult);
                                    saveResult(tcpResult);
                                    saveResult(udpResult);
                                    // Reachable when UDP loss exceeds TCP loss by at most the
                                    // threshold: with 0.4, TCP 0.2 and UDP 0.5 differ by 0.3,
                                    // giving 1, while UDP 0.8 differs by 0.6, giving 0.
                                    int reachable = ((udpResult.loss_rate - tcpResult.loss_rate <= ProbeConfig.getInstance().lossRateThreshold) ? 1 : 0);
                                    // Reports 200 or -200 with the probe count and the UDP rtt
                                    // narrowed to int.
                                    if (NVLinker.getMonitorService() != null)
                                        NVLinker.getMonitorService().pv4(0, "udp_reachable_rate", 0, 1, reachable == 1 ? 200 : -200, ProbeConfig.getInstance().probeCount, 0, (int) udpResult.rtt, "", "");

                                    return null;
                                }

                            }).subscribe();
                }
            }
        });
    }

    /**
     * Each run calls startProbe and then schedules itself again after probeIntervalMs, read anew
     * each time. The loop never stops, and it keeps running in background, where startProbe skips.
     */
    public final void scheduleProbe() {
        startProbe();
        ProbeExecutor.getInstance().scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                scheduleProbe();
            }
        }, ProbeConfig.getInstance().probeIntervalMs, TimeUnit.MILLISECONDS);
    }

}
