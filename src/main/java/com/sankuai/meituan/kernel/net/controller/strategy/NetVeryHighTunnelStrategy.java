/*
 * Constructing this strategy starts one single-connection TCP_VIP tunnel on the shared Shark
 * wrapper service if none exists. If a stored alive time is positive, it schedules that tunnel's
 * teardown after that many milliseconds. It then removes itself from the strategy registry. It
 * reports feature type 0 and ignores feature changes. Creation and teardown both lock
 * SharkTunnelWrapperService.class, so they cannot interleave.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import android.app.Application;
import android.content.Context;

import com.dianping.nvnetwork.fork.RxForkHttpService;
import com.dianping.nvnetwork.shark.SharkTunnelService;
import com.dianping.nvnetwork.shark.SharkTunnelWrapperService;
import com.dianping.nvtunnelkit.kit.BaseTunnelExt;
import com.dianping.nvtunnelkit.logger.Logger;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.kernel.net.base.NetAnalyseInfoSingleton;
import com.sankuai.meituan.kernel.net.tunnel.TunnelConfig;
import com.sankuai.meituan.kernel.net.utils.LogUtil;
import com.sankuai.meituan.kernel.net.utils.StorageUtil;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NetVeryHighTunnelStrategy implements NetStrategyInterface {

    public NetVeryHighTunnelStrategy(final Context context) {
        LogUtil.log("net_controller:veryhightunnelstrategy:addtunnel");
        // Return value is unused; the static tunnelService field is read right after.
        RxForkHttpService.getInstance(context);
        if (RxForkHttpService.tunnelService != null) {
            Logger.e("RxForkHttpService", "addTcpTunnel, priority:4, connectionCount:1");
            SharkTunnelWrapperService service = RxForkHttpService.tunnelService.getSharkTunnelWrapperService();
            // Outer check avoids locking when a VIP tunnel exists. The recheck under the class
            // lock keeps racing threads from creating two tunnels.
            if (service != null && service.vipService == null) {
                synchronized (SharkTunnelWrapperService.class) {
                    if (service.vipService == null) {
                        service.vipService = new SharkTunnelService(service.context, SharkTunnelService.UseType.TCP_VIP, 1);
                        service.vipService.start();
                    }
                }
            }
        }
        // cached value, loaded from storage on first use
        Long cachedAliveTime = TunnelConfig.reservedValue;
        // Resolves in order: cached reservedValue, then the stored key (cached for later calls),
        // then 0 without caching when no Application is known.
        long veryHightDrainTime;
        if (cachedAliveTime != null) {
            veryHightDrainTime = cachedAliveTime;
        } else {
            Application application = NetAnalyseInfoSingleton.application;
            if (application == null) {
                veryHightDrainTime = 0L;
            } else {
                veryHightDrainTime = TunnelConfig.reservedValue = StorageUtil.getStorage(application).getLong("net_control_tunnel_alive_time_key", 0L);
            }
        }
        // Zero or negative leaves the VIP tunnel open, as no teardown is scheduled.
        if (veryHightDrainTime > 0) {
            LogUtil.log("net_controller:veryhightunnelstrategy:draintunnel after: " + veryHightDrainTime);
            // One executor per construction, used for a single one-shot task.
            final ScheduledExecutorService executor = Jarvis.newSingleThreadScheduledExecutor("net-controller-veryhightunnel");
            executor
                    .schedule(
                            new Runnable() {
                                @Override
                                public final void run() {
                                    // shutdown lets this task finish and releases the thread
                                    // afterwards.
                                    executor.shutdown();
                                    LogUtil.log("net_controller:veryhightunnelstrategy:draintunnel");
                                    RxForkHttpService.getInstance(context);
                                    if (RxForkHttpService.tunnelService != null) {
                                        Logger.e("RxForkHttpService", "drainTcpTunnel, priority:4");
                                        SharkTunnelWrapperService service = RxForkHttpService.tunnelService.getSharkTunnelWrapperService();
                                        if (service != null) {
                                            synchronized (SharkTunnelWrapperService.class) {
                                                // Rechecked under the lock because the tunnel may
                                                // already be gone.
                                                if (service.vipService != null) {
                                                    BaseTunnelExt tunnelExt = service.vipService.tunnel.getTunnelExt();
                                                    if (tunnelExt != null) {
                                                        // Heartbeat listener is detached before the tunnel
                                                        // closes.
                                                        tunnelExt.setNvHeartBeatListener(null);
                                                    }
                                                    SharkTunnelService vipTunnel = service.vipService;
                                                    vipTunnel.tunnel.close();
                                                    vipTunnel.callbackManager.removeCallback(vipTunnel);
                                                    // Clearing the field lets a later construction
                                                    // create a fresh VIP tunnel.
                                                    service.vipService = null;
                                                }
                                            }
                                        }
                                    }
                                }
                            },
                            veryHightDrainTime, TimeUnit.MILLISECONDS);
        }
        // Set removal is a no-op if this instance was never added.
        NetStrategyManager.getInstance().strategies.remove(this);
    }


    @Override
    public final int getStrategyFeatureType() {
        return 0;
    }

    @Override
    public final void featureTypeChange(int oldFeatureType, int newFeatureType, NetStrategyManager.NetStrategyConfig config) {
    }
}
