/*
 * Process-wide holder for the active request-control settings: priority URL prefix lists read by
 * the request listener, and a concurrency cap pushed into RxForkHttpService. applyControlConfig
 * installs a config tagged with a page Uri. quitControl, given that same Uri object, drops the
 * lists. If a cap was set, it then gradually raises the cap on a dedicated scheduler. The loop
 * stops when the cap passes a configured ceiling (concurrency control is then turned off in the
 * service), when it reaches zero, or when the page is no longer current. Fields are volatile and
 * written without locks, so readers see each field's latest value but not a consistent set of
 * them.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.dianping.nvnetwork.fork.RxForkHttpService;
import com.dianping.nvtunnelkit.logger.Logger;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.common.net.request.RequestInfo;
import com.sankuai.meituan.common.net.request.RequestPriority;
import com.sankuai.meituan.kernel.net.tunnel.TunnelConfig;
import com.sankuai.meituan.kernel.net.utils.LogUtil;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ConcurrencyPriorityURLManager {
    /**
     * Published through volatile so the double-checked locking in getInstance sees a fully built
     * object.
     */
    public static volatile ConcurrencyPriorityURLManager instance;

    /**
     * Uri of the page owning the current config. quitControl compares it by reference on entry.
     */
    public volatile Uri currentUri;

    public Context context;

    public volatile List<String> veryHighPriorityUrls;

    /**
     * Zero means this manager has no cap in force. The auto-release loop grows it step by step.
     */
    public volatile int maxConcurrency;

    public volatile List<String> highPriorityUrls;

    /**
     * This field is never assigned within this class, so every caller checks it for null before
     * use.
     */
    public OnRequestListener requestListener;

    public ConcurrencyPriorityURLManager() {
    }

    public static ConcurrencyPriorityURLManager getInstance(Context context) {
        // Once the instance exists, later context arguments are ignored; the first caller's
        // context is kept.
        if (instance == null) {
            synchronized (ConcurrencyPriorityURLManager.class) {
                if (instance == null) {
                    instance = new ConcurrencyPriorityURLManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * @param uri    页面ID
     */
    public final void applyControlConfig(@NonNull ControlConfig config, Uri uri) {
        // With no context (as from the no-argument constructor) nothing is applied, since the
        // service lookup needs one.
        if (context == null) {
            return;
        }

        //////////////////////////// 设置为Volatile的项不加锁 ////////////////////////////
        this.currentUri = uri;
        this.veryHighPriorityUrls = config.veryHighPriorityUrls;
        this.highPriorityUrls = config.highPriorityUrls;
        this.maxConcurrency = config.maxConcurrency;
        // A non-positive cap still overwrites maxConcurrency but leaves the service's current
        // limit untouched. A stored zero later makes quitControl skip auto-release.
        if (config.maxConcurrency > 0) {
            RxForkHttpService.getInstance(context).setMaxConcurrentRequests(config.maxConcurrency);
        }
    }

    /**
     * @param uri 页面ID
     */
    public final void quitControl(Uri uri) {
        // This is a reference comparison: an equal but distinct Uri is ignored. A shared constant
        // such as Uri.EMPTY matches.
        if (uri != currentUri) {
            return;
        }

        try {
            //////////////////////////// 设置为Volatile的项不加锁 ////////////////////////////
            veryHighPriorityUrls = null;
            highPriorityUrls = null;

            // The lists are cleared in every case. Cap relaxation runs only if a positive cap is
            // in force.
            if (maxConcurrency > 0) {
                final TunnelConfig.AutoReleaseConcurrentConfig autoReleaseConfig =
                        TunnelConfig.getAutoReleaseConfig();
                // Without an auto-release config, the cap stays where it is.
                if (autoReleaseConfig == null) {
                    return;
                }

                // Each quitControl call creates its own scheduler, and each exit path of the task
                // shuts that scheduler down.
                final ScheduledExecutorService scheduler =
                        Jarvis.newSingleThreadScheduledExecutor("net-controller-autorelaseconcurrent");

                final Runnable releaseTask = new Runnable() {
                    @Override
                    public void run() {
                        // If another page has applied a config since, relaxation stops without
                        // touching that page's cap. A null uri skips this check.
                        if (uri != null && !uri.equals(currentUri)) {
                            LogUtil.log(
                                    "net_controller:control_manager:quitControl_autoRelease:"
                                            + "pageId:"
                                            + uri.toString()
                                            + " is not current page: "
                                            + currentUri);
                            // 前页已退，不再自动释放
                            scheduler.shutdown();
                            return;
                        }

                        // Once the grown cap exceeds the configured ceiling, control is removed
                        // entirely instead of being raised further.
                        if (maxConcurrency > autoReleaseConfig.maxRequestConcurrentCnt) {
                            // 超过上限时直接取消并发管控
                            LogUtil.log(
                                    "net_controller:control_manager:quitControl_autoRelease:"
                                            + "pageId:"
                                            + uri.toString()
                                            + " cancelRequestControl cause max concurrent"
                                            + maxConcurrency + "_" + autoReleaseConfig.maxRequestConcurrentCnt);

                            RxForkHttpService service = RxForkHttpService.getInstance(context);
                            synchronized (service) {
                                Logger.e("RxForkHttpService", "\u53d6\u6d88\u5e76\u53d1\u8bf7\u6c42\u7ba1\u63a7");
                                // compareAndSet lets only one caller tear control down. Releasing
                                // one permit per queued request unblocks the waiters; queued work
                                // is then restarted, and the service's scheduler is stopped, with
                                // its started flag reset even if shutdown throws.
                                if (service.concurrencyControlled.compareAndSet(true, false)) {
                                    try {
                                        int size = service.requestQueue.size();
                                        if (service.concurrencySemaphore != null && size > 0) {
                                            service.concurrencySemaphore.release(size);
                                        }
                                    } catch (Exception ignored) {
                                    }
                                    if (!service.requestQueue.isEmpty()) {
                                        service.processNextRequest();
                                    }
                                    try {
                                        if (service.scheduler != null) {
                                            service.scheduler.shutdown();
                                            service.scheduler = null;
                                        }
                                    } finally {
                                        service.schedulerStarted.set(false);
                                    }
                                }
                            }
                            // The manager's state is reset as well, so a later quitControl sees no
                            // cap and does nothing more.
                            veryHighPriorityUrls = null;
                            highPriorityUrls = null;
                            maxConcurrency = 0;
                            scheduler.shutdown();
                            return;
                        }

                        // A cap of 1 jumps to 2 because truncation would otherwise keep it at 1
                        // (for example, (int)(1*1.5) = 1). With a ratio of 1.5 the cap grows 4, 6,
                        // 9, 13.
                        maxConcurrency =
                                maxConcurrency == 1
                                        ? 2
                                        : (int) (maxConcurrency * autoReleaseConfig.autoReleaseConcurrentRatio);

                        // A ratio that drives the cap to zero or below ends the loop, leaving the
                        // service at its last limit.
                        if (maxConcurrency <= 0) {
                            LogUtil.log(
                                    "net_controller:control_manager:quitControl_autoRelease:"
                                            + "pageId:"
                                            + uri.toString()
                                            + " setMaxConcurrentRequests_1.5x: on zero- quit");
                            scheduler.shutdown();
                            return;
                        }

                        RxForkHttpService.getInstance(context).setMaxConcurrentRequests(maxConcurrency);

                        // Here this refers to the Runnable, so it reschedules itself after the
                        // same interval.
                        scheduler.schedule(
                                this,
                                autoReleaseConfig.autoReleaseConcurrentInterval,
                                TimeUnit.MILLISECONDS);
                    }
                };
                LogUtil.log(
                        "net_controller:control_manager:quitControl:pageId:"
                                + uri.toString()
                                + " setMaxConcurrentRequests:"
                                + maxConcurrency);
                // The first step runs only after one interval; until then the cap stays as it was.
                scheduler.schedule(
                        releaseTask, autoReleaseConfig.autoReleaseConcurrentInterval, TimeUnit.MILLISECONDS);
            }
        } catch (Throwable throwable) {
            // Failures are only printed and never reach the caller.
            throwable.printStackTrace();
        }
    }

    public ConcurrencyPriorityURLManager(Context context) {
        this.context = context;
    }

    /**
     * A value object for applyControlConfig. It stores the given list references as they are.
     */
    public static class ControlConfig {
        public final int maxConcurrency;
        public final List<String> veryHighPriorityUrls;
        public final List<String> highPriorityUrls;

        public ControlConfig(
                int maxConcurrency, List<String> veryHighPriorityUrls, List<String> highPriorityUrls) {
            this.maxConcurrency = maxConcurrency;
            this.veryHighPriorityUrls = veryHighPriorityUrls;
            this.highPriorityUrls = highPriorityUrls;
        }
    }

    public interface OnRequestListener {
        void onRequest(RequestInfo request, RequestPriority priority);

        void onResponse(RequestInfo request);
    }
}
