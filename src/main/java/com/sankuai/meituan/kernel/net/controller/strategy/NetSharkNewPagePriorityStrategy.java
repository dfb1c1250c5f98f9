/*
 * Limits concurrent requests while a newly entered page loads, and ends the limit once that page's
 * VeryHigh requests have drained or a fixed time has passed. featureTypeChange applies control for
 * a new page Uri: it picks a limit from the current TCP RTT, passes it with the page's VeryHigh
 * and High whitelists to ConcurrencyPriorityURLManager, and schedules timeoutTask. The listener
 * installed in the constructor tracks VeryHigh request bodies in pendingRequests; when the last
 * tracked one completes it schedules emptyQueueTask. Whichever task runs first resets state and
 * quits control for currentPageUri. Executor swaps happen under this object's monitor, shared with
 * resetState.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import android.content.Context;
import android.net.Uri;

import com.dianping.nvnetwork.shark.monitor.NetStatusProvider;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.common.net.request.RequestInfo;
import com.sankuai.meituan.common.net.request.RequestPriority;
import com.sankuai.meituan.kernel.net.controller.NetFeatureType;
import com.sankuai.meituan.kernel.net.tunnel.TunnelConfig;
import com.sankuai.meituan.kernel.net.utils.LogUtil;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NetSharkNewPagePriorityStrategy implements NetStrategyInterface {

    /**
     * Used only to look up the ConcurrencyPriorityURLManager singleton.
     */
    public Context context;

    /**
     * Bodies of in-flight VeryHigh requests, read and written from listener callbacks and executor
     * tasks. remove() drops one equal element, so a body added twice needs two responses.
     */
    public final CopyOnWriteArrayList pendingRequests = new CopyOnWriteArrayList();
    /**
     * Holds at most the scheduled emptyQueueTask. Cancelling it means shutdownNow plus a new
     * executor, since shutdownNow discards queued tasks and interrupts a running one.
     */
    public ScheduledExecutorService emptyQueueExecutor;
    /**
     * Holds the strategyTimeout quit task and is replaced the same way in resetState.
     */
    public ScheduledExecutorService timeoutExecutor;
    /**
     * Page currently under control, or null when no control is active.
     */
    public Uri currentPageUri;

    public NetSharkNewPagePriorityStrategy(Context context) {
        this.context = context;
        timeoutExecutor = Jarvis.newSingleThreadScheduledExecutor("net-controller-newpage-timeout");
        emptyQueueExecutor = Jarvis.newSingleThreadScheduledExecutor("net-controller-newpage-emptyqueue");
        // Assigning the field replaces whatever listener the manager singleton held before.
        ConcurrencyPriorityURLManager.getInstance(context).requestListener = new ConcurrencyPriorityURLManager.OnRequestListener() {
            @Override
            public final void onRequest(RequestInfo requestInfo, RequestPriority requestPriority) {
                // Only VeryHigh requests count toward the empty-queue check.
                if (requestPriority != RequestPriority.VeryHigh) {
                    return;
                }
                pendingRequests.add(requestInfo.body);
                synchronized (NetSharkNewPagePriorityStrategy.this) {
                    // Replacing the executor drops any pending emptyQueueTask, so control cannot
                    // end while this new request is outstanding.
                    emptyQueueExecutor.shutdownNow();
                    emptyQueueExecutor = Jarvis.newSingleThreadScheduledExecutor("net-controller-newpage");
                }
            }

            @Override
            public final void onResponse(RequestInfo requestInfo) {
                // Continues only if the body was tracked and the list is now empty. With A and B
                // pending, A's response leaves [B] and returns; B's response empties the list and
                // schedules the task.
                if (!pendingRequests.remove(requestInfo.body) || !pendingRequests.isEmpty()) {
                    return;
                }
                synchronized (NetSharkNewPagePriorityStrategy.this) {
                    // Delay is in milliseconds; a VeryHigh request arriving within it swaps the
                    // executor and drops this task.
                    emptyQueueExecutor.schedule(emptyQueueTask, TunnelConfig.getPageDeviceConfig().pageStrategyRequestTimeout, TimeUnit.MILLISECONDS);
                }
            }
        };
    }

    @Override
    public final int getStrategyFeatureType() {
        // Same feature value that featureTypeChange requires in newFeatureType.
        return 32;
    }

    /**
     * Clears tracking and replaces both executors, dropping their scheduled tasks. It leaves
     * currentPageUri alone; callers clear it.
     */
    public final synchronized void resetState() {
        pendingRequests.clear();
        emptyQueueExecutor.shutdownNow();
        emptyQueueExecutor = Jarvis.newSingleThreadScheduledExecutor("net-controller-newpage");
        timeoutExecutor.shutdownNow();
        timeoutExecutor = Jarvis.newSingleThreadScheduledExecutor("net-controller-newpage");
    }

    @Override
    public final void featureTypeChange(int oldFeatureType, int newFeatureType, NetStrategyManager.NetStrategyConfig netStrategyConfig) {
        // Nothing happens unless newFeatureType has feature 32 and lacks feature 1. A null config
        // is also ignored.
        if (!NetFeatureType.hasFeature(newFeatureType, 32)
                || NetFeatureType.hasFeature(newFeatureType, 1)) {
            return;
        }
        if (netStrategyConfig != null) {
            android.net.Uri uri = netStrategyConfig.uri;
            // Re-entering the controlled page keeps the current limit and timers. A null uri never
            // matches here.
            if (uri != null && uri.equals(currentPageUri)) {
                return;
            }
            // Drops the previous page's tracked requests and timers before deciding on this page.
            resetState();
            boolean shouldApplyControl = true;
            TunnelConfig.NetControllerConfig veryHighConfig = TunnelConfig.getNetControllerConfig();
            // An empty list is used when the config or its VeryHigh list is null.
            List<String> priorityWhiteList1 = veryHighConfig != null && veryHighConfig.otherPageVeryHighPriorityWhiteList != null ?
                    veryHighConfig.getOtherPageWhiteList(uri, true) : Collections.<String>emptyList();
            TunnelConfig.NetControllerConfig highConfig = TunnelConfig.getNetControllerConfig();
            List priorityWhiteList2 = highConfig != null && highConfig.otherPageHighPriorityWhiteList != null ?
                    highConfig.getOtherPageWhiteList(uri, false) : Collections.emptyList();
            // Control is applied only if the page has a non-empty VeryHigh whitelist and the
            // RTT-based limit is positive.
            if (priorityWhiteList1 != null && !priorityWhiteList1.isEmpty()) {
                int limitCount = getLimitCountByTcpRtt(NetStatusProvider.getInstance().getTcpRtt());
                if (limitCount > 0) {
                    // currentPageUri is set only when control is applied and cleared when it
                    // ends, so the quit branch below targets the previously controlled page.
                    currentPageUri = uri;
                    ConcurrencyPriorityURLManager.getInstance(context).applyControlConfig(
                            new ConcurrencyPriorityURLManager.ControlConfig(limitCount, priorityWhiteList1, priorityWhiteList2), uri);
                    // This delay is in seconds, unlike the millisecond empty-queue delay.
                    timeoutExecutor.schedule(timeoutTask, TunnelConfig.getPageDeviceConfig().strategyTimeout, TimeUnit.SECONDS);
                } else {
                    shouldApplyControl = false;
                }
            } else {
                shouldApplyControl = false;
            }
            // A page that gets no control ends control still held by the previously controlled
            // page.
            if (!shouldApplyControl && currentPageUri != null) {
                LogUtil.log("net_controller:newpageStrategy:onEnterPage:defaultQuitControl");
                resetState();
                ConcurrencyPriorityURLManager.getInstance(context).quitControl(currentPageUri);
                currentPageUri = null;
            }
        }
    }

    /**
     * Ends control strategyTimeout seconds after it was applied, whether or not requests are still
     * pending.
     */
    public final Runnable timeoutTask = new Runnable() {
        @Override
        public final void run() {
            // A task interrupted by shutdownNow before reaching this check exits without quitting
            // control.
            if (Thread.currentThread().isInterrupted()) {
                LogUtil.log("net_controlle:newpageStrategyr:run:mAutoLeaveWhenTimeout:shutdown");
                return;
            }
            LogUtil.log("net_controlle:newpageStrategyr:run:mAutoLeaveWhenTimeout:quitControl");
            resetState();
            // currentPageUri is read after resetState, which does not change it.
            ConcurrencyPriorityURLManager.getInstance(context).quitControl(currentPageUri);
            currentPageUri = null;
        }
    };

    /**
     * Ends control once all tracked VeryHigh requests have completed and the quiet delay has
     * passed.
     */
    public final Runnable emptyQueueTask = new Runnable() {
        @Override
        public final void run() {
            if (Thread.currentThread().isInterrupted()) {
                LogUtil.log("net_controller:newpageStrategy:run:mAutoLeaveWhenRequestQueueEmpty:shutdown");
                return;
            }
            LogUtil.log("net_controller:newpageStrategy:run:mAutoLeaveWhenRequestQueueEmpty:quitControl");
            resetState();
            ConcurrencyPriorityURLManager.getInstance(context).quitControl(currentPageUri);
            currentPageUri = null;
        }
    };

    /**
     * Below goodConnDuration gives goodLimitCount, above weakConnDuration gives weakLimitCount,
     * and otherwise normalLimitCount. With bounds 100 and 300, an rtt of 100 or 300 counts as
     * normal.
     */
    private int getLimitCountByTcpRtt(double rtt) {
        TunnelConfig.StrategyLVCDeviceConfig pageDeviceConfig = TunnelConfig.getPageDeviceConfig();
        int limitCount;
        if (rtt < pageDeviceConfig.goodConnDuration) {
            limitCount = pageDeviceConfig.goodLimitCount;
            LogUtil.log("net_controller:newpageStrategy:tcpRtt:goodLimitCount:" + pageDeviceConfig.goodLimitCount + ",tcpRtt:" + rtt);
        } else if (rtt > pageDeviceConfig.weakConnDuration) {
            limitCount = pageDeviceConfig.weakLimitCount;
            LogUtil.log("net_controller:newpageStrategy:tcpRtt:weakLimitCount:" + pageDeviceConfig.weakLimitCount + ",tcpRtt:" + rtt);
        } else {
            limitCount = pageDeviceConfig.normalLimitCount;
            LogUtil.log("net_controller:newpageStrategy:tcpRtt:normalLimitCount:" + pageDeviceConfig.normalLimitCount + ",tcpRtt:" + rtt);
        }
        return limitCount;
    }
}
