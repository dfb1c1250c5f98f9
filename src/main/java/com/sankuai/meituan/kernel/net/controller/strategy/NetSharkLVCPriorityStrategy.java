/*
 * Strategy for feature type 1, a first-launch phase that limits request concurrency. The
 * constructor registers two hooks. A tunnel connection callback takes the first positive
 * connection time, if it arrives before the phase ends, and sets the service's concurrency limit
 * from the LVC device config tiers. An activity lifecycle callback ends the phase on any page
 * exit. featureTypeChange enters or leaves the phase when the feature bit turns on or off. Entry
 * applies the weak limit and the priority white lists through ConcurrencyPriorityURLManager under
 * Uri.EMPTY. Exit calls quitControl with the same key, removes this strategy from
 * NetStrategyManager and unregisters the lifecycle callback. Two AtomicBooleans allow entry and
 * exit once each, and exit only after entry.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.dianping.nvnetwork.fork.RxForkHttpService;
import com.dianping.nvnetwork.shark.NvConnectionCallback;
import com.dianping.nvnetwork.tunnel2.RxForkTunnelService;
import com.sankuai.meituan.kernel.net.controller.NetFeatureType;
import com.sankuai.meituan.kernel.net.controller.PageLifeCycleCallback;
import com.sankuai.meituan.kernel.net.tunnel.TunnelConfig;
import com.sankuai.meituan.kernel.net.utils.LogUtil;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

public class NetSharkLVCPriorityStrategy implements NetStrategyInterface {
    public final Context context;
    public volatile PageLifeCycleCallback lifecycleCallback;
    /**
     * The same static instance is used for apply and quit, so quitControl's reference check
     * matches.
     */
    public static final Uri emptyUri = Uri.EMPTY;

    public final AtomicBoolean firstLaunchStarted = new AtomicBoolean(false);
    public final AtomicBoolean firstLaunchEnded = new AtomicBoolean(false);

    @Override
    public final int getStrategyFeatureType() {
        // featureTypeChange tests this value against both the old and the new feature type.
        return 1;
    }

    /**
     * Set under this strategy's monitor, so only one connection sample is ever used.
     */
    public volatile boolean connectionRecorded = false;

    public NetSharkLVCPriorityStrategy(Context context) {
        this.context = context;
        RxForkHttpService service = RxForkHttpService.getInstance(context);
        NvConnectionCallback connectionCallback =
                new NvConnectionCallback() {
                    @Override
                    public void onConnectionSuccess(String host, long elapseTimeMs) {
                        // Non-positive timings are skipped without using up the single sample.
                        if (elapseTimeMs <= 0) {
                            // ignore
                            return;
                        }

                        // Checked before taking the lock, so late connections after exit do not
                        // mark a sample as recorded.
                        if (firstLaunchEnded.get()) {
                            // 首次退出后，不再计入
                            return;
                        }
                        synchronized (NetSharkLVCPriorityStrategy.this) {
                            if (connectionRecorded) {
                                // 只更新一次
                                return;
                            }

                            connectionRecorded = true;
                        }
                        final TunnelConfig.StrategyLVCDeviceConfig config =
                                TunnelConfig.getLvcDeviceConfig();

                        // With, say, good=200 and weak=1000: 150 ms sets goodLimitCount, 500 ms
                        // sets normalLimitCount, and 1500 ms only logs, leaving the limit
                        // unchanged.
                        if (elapseTimeMs < config.goodConnDuration) {
                            RxForkHttpService.getInstance(context)
                                    .setMaxConcurrentRequests(config.goodLimitCount);
                            LogUtil.log(
                                    "net_controller:onConnectionSuccess:goodLimitCount:"
                                            + config.goodLimitCount
                                            + ",elapseTimeMs:"
                                            + elapseTimeMs);
                        } else if (elapseTimeMs > config.weakConnDuration) {
                            LogUtil.log(
                                    "net_controller:onConnectionSuccess:weakLimitCount:"
                                            + config.weakLimitCount
                                            + ",elapseTimeMs:"
                                            + elapseTimeMs);
                        } else {
                            RxForkHttpService.getInstance(context)
                                    .setMaxConcurrentRequests(config.normalLimitCount);
                            LogUtil.log(
                                    "net_controller:onConnectionSuccess:normalLimitCount:"
                                            + config.normalLimitCount
                                            + ",elapseTimeMs:"
                                            + elapseTimeMs);
                        }
                    }
                };
        // If the tunnel service is null at construction, the callback is never added, and only
        // page exits and feature changes affect this strategy.
        synchronized (service) {
            RxForkTunnelService tunnelService = RxForkHttpService.tunnelService;
            if (tunnelService != null) {
                tunnelService.addConnectionCallback(connectionCallback);
            }
        }

        // The context must be an Application, since it is cast to register this callback. Any page
        // exit ends the phase, but leaveFirstLaunch ignores exits before entry.
        lifecycleCallback =
                new PageLifeCycleCallback() {
                    @Override
                    public final void onPageEnter() {
                    }

                    @Override
                    public final void onPageExit() {
                        leaveFirstLaunch();
                    }
                };
        ((Application) context).registerActivityLifecycleCallbacks(lifecycleCallback);
    }

    public final void enterFirstLaunch() {
        {
            if (context == null) {
                return;
            }
            // compareAndSet makes entry happen at most once per instance.
            if (!firstLaunchStarted.compareAndSet(false, true)) {
                return;
            }
        }

        LogUtil.log("net_controller:enterFirstLaunch:");
        {
            final int weakLimitCount = TunnelConfig
                    .getLvcDeviceConfig().weakLimitCount;
            // weakLimitCount is passed even when not positive. applyControlConfig pushes only
            // positive caps to the service.
            if (weakLimitCount > 0) {
                LogUtil.log(
                        "net_controller:enterFirstLaunch:setMaxConcurrentRequests:weakLimitCount" + weakLimitCount);
            }
            TunnelConfig.NetControllerConfig veryHighConfig;
            TunnelConfig.NetControllerConfig highConfig;
            // A missing controller config gives empty lists, so no URL is raised above Medium.
            ConcurrencyPriorityURLManager.getInstance(context).applyControlConfig(
                    new ConcurrencyPriorityURLManager.ControlConfig(weakLimitCount,
                            (veryHighConfig = TunnelConfig.getNetControllerConfig()) == null ? Collections.<String>emptyList() :
                                    veryHighConfig.veryHighPriorityWhiteList,
                            (highConfig = TunnelConfig.getNetControllerConfig()) == null ? Collections.<String>emptyList() :
                                    highConfig.highPriorityWhiteList
                    ), emptyUri);
        }
    }

    public final void leaveFirstLaunch() {
        if (context == null) {
            return;
        }
        // An exit before entry is ignored and leaves firstLaunchEnded false, so a later exit can
        // still proceed.
        if (!firstLaunchStarted.get()) {
            return;
        }
        if (!firstLaunchEnded.compareAndSet(false, true)) {
            return;
        }
        try {
            // quitControl acts only if the Uri.EMPTY config is still the current one.
            ConcurrencyPriorityURLManager.getInstance(context).quitControl(emptyUri);
            LogUtil.log("net_controller:leaveFirstLaunch");
            NetStrategyManager manager = NetStrategyManager.getInstance();
            // Once no strategies remain, RequestListenerImpl stops assigning priorities and
            // returns null.
            manager.strategies.remove(this);
            if (lifecycleCallback != null) {
                ((Application) context).unregisterActivityLifecycleCallbacks(lifecycleCallback);
                lifecycleCallback = null;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public final void featureTypeChange(int beforeFeatureType, int afterFeatureType, NetStrategyManager.NetStrategyConfig lvcConfig) {
        LogUtil.log(
                String.format(
                        "net_controller:featureTypeChangeFrom: %s => %s",
                        NetFeatureType.describe(beforeFeatureType),
                        NetFeatureType.describe(afterFeatureType)));

        try {
            // Entry happens only when the bit goes from off to on, and exit only when it goes from
            // on to off. An unchanged bit does nothing.
            if (!NetFeatureType.hasFeature(beforeFeatureType, getStrategyFeatureType())
                    && NetFeatureType.hasFeature(afterFeatureType, getStrategyFeatureType())) {
                // 进入首启
                enterFirstLaunch();
            }

            if (NetFeatureType.hasFeature(beforeFeatureType, getStrategyFeatureType())
                    && !NetFeatureType.hasFeature(afterFeatureType, getStrategyFeatureType())) {
                leaveFirstLaunch();
            }
        } catch (Throwable throwable) {
            // Errors are printed and logged but not rethrown to the caller.
            throwable.printStackTrace();

            // 不影响流程，仅log
            LogUtil.log(
                    String.format(
                            "net_controller:featureTypeChange:throwable: %s => %s, throwable:%s",
                            beforeFeatureType, afterFeatureType, throwable));
        }
    }
}
