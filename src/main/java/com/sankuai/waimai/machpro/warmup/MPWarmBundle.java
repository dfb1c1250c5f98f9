/*
 * Preloads a bundle and its sub-bundles into the storage cache on a background thread. warm hands
 * the work to ThreadUtil and returns at once. warmBundle fetches each BundleInfo from the config
 * center and checks whether it is available, using the state machine or _BundleUtil depending on
 * the config flag. It enqueues a warm-up task on the IO queue only when nothing is cached under
 * the key. Outcomes, including skips, are reported through MPMonitorManager with a result code,
 * and a successful load also publishes an MSI event named after the bundle.
 */
package com.sankuai.waimai.machpro.warmup;

import com.meituan.msi.MSI;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new._BundleManager;
import com.sankuai.waimai.mach.manager_new._BundleStateMachine;
import com.sankuai.waimai.mach.manager_new.common._BundleUtil;
import com.sankuai.waimai.mach.manager_new.config._BundleConfigCenter;
import com.sankuai.waimai.mach.manager_new.download._BundleStorageManager;
import com.sankuai.waimai.mach.manager_new.ioq._AbstractIOTask;
import com.sankuai.waimai.mach.manager_new.ioq._BundleIOQueue;
import com.sankuai.waimai.mach.manager_new.ioq._IOQTaskCallback;
import com.sankuai.waimai.machpro.container.MPRenderDelegate;
import com.sankuai.waimai.machpro.monitor.MPMonitorManager;
import com.sankuai.waimai.machpro.util.ThreadUtil;

import java.util.ArrayList;

public class MPWarmBundle extends AbstractWarmStrategy {

    @Override
    public final void warm(final MPWarmBundleInfo warmInfo) {
        // Runs off the calling thread, so callers never block on config lookups or cache checks;
        // results arrive only through monitor reports and events.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                warmBundle(warmInfo);
            }
        });
    }

    @Override
    public final MPRenderDelegate getRenderDelegate() {
        // Bundle warming fills a cache and builds no renderer, so there is no delegate to return.
        return null;
    }

    private void warmBundle(MPWarmBundleInfo warmInfo) {
        _BundleConfigCenter bundleConfigCenter = _BundleManager.getInstance().configCenter;
        _BundleStorageManager storageManager = _BundleManager.getInstance().storageManager;
        _BundleIOQueue ioQueue = _BundleManager.getInstance().ioQueue;
        // A missing manager part or a null warmInfo ends warming silently, without a monitor
        // report.
        if (bundleConfigCenter == null || storageManager == null || ioQueue == null || warmInfo == null) {
            return;
        }

        BundleInfo bundleInfo = bundleConfigCenter.getBundleInfo(warmInfo.bundleName);
        // An unknown main bundle is reported with code 10000, and its sub-bundles are not warmed
        // either, since the method returns here.
        if (bundleInfo == null) {
            MPMonitorManager.getInstance().reportBundleWarm(warmInfo.bundleName, "***", "10000");
            return;
        }

        boolean canDownload = false;
        // The availability check follows whichever mode the config center has enabled: the state
        // machine when on, _BundleUtil otherwise.
        if (bundleConfigCenter.isStateMachineEnabled()) {
            canDownload = _BundleStateMachine.getInstance().isBundleAvailable(bundleInfo);
        } else {
            canDownload = _BundleUtil.isBundleAvailable(bundleInfo);
        }

        // An unavailable main bundle is reported with 10001 but, unlike an unknown one, does not
        // stop the sub-bundle loop below.
        if (!canDownload) {
            MPMonitorManager.getInstance().reportBundleWarm(warmInfo.bundleName, bundleInfo.getBundleVersion(), "10001");
        } else {
            final String cacheKey = _BundleUtil.getBundleKey(bundleInfo);
            // The IO queue is used only on a cache miss; a hit is reported with 10002 instead.
            boolean hasCache = storageManager.getCachedBundle(cacheKey) != null;
            if (!hasCache) {
                ioQueue.enqueueWarmUp(bundleInfo, cacheKey, new _IOQTaskCallback() {
                    @Override
                    public void onIOQSuccess(_AbstractIOTask task) {
                        // The task and its bundle info are null-checked, so a callback without
                        // them reports nothing.
                        if (task != null) {
                            final BundleInfo info = task.taskContext.bundleInfo;
                            if (info != null) {
                                // Success publishes an event named MPBundleWarmSuccess+ plus the
                                // bundle name, then reports with an empty result code.
                                MSI.publishEvent("MPBundleWarmSuccess+" + info.getName(), "Mach");
                                MPMonitorManager.getInstance().reportBundleWarm(info.getName(), info.getBundleVersion(), "");
                            }
                        }
                    }

                    @Override
                    public void onIOQFailed(_AbstractIOTask task, Exception e) {
                        if (task != null) {
                            final BundleInfo info = task.taskContext.bundleInfo;
                            if (info != null) {
                                MPMonitorManager.getInstance().reportBundleWarm(info.getName(), info.getBundleVersion(), "10003");
                            }
                        }
                    }
                });
            } else {
                MPMonitorManager.getInstance().reportBundleWarm(warmInfo.bundleName, bundleInfo.getBundleVersion(), "10002");
            }
        }

        // Sub-bundle names are copied and the caller's list emptied, so warming the same info
        // object again finds no sub-bundles; a sub-bundle unknown to the config center gets 10000
        // and the loop moves on.
        ArrayList<String> subBundleNames = new ArrayList<>(warmInfo.subBundleNames);
        warmInfo.subBundleNames.clear();

        for (String bundleName : subBundleNames) {
            final BundleInfo info = bundleConfigCenter.getBundleInfo(bundleName);
            if (info == null) {
                MPMonitorManager.getInstance().reportBundleWarm(bundleName, "***", "10000");
                continue;
            }

            boolean canSubDownload;
            if (bundleConfigCenter.isStateMachineEnabled()) {
                canSubDownload = _BundleStateMachine.getInstance().isBundleAvailable(info);
            } else {
                canSubDownload = _BundleUtil.isBundleAvailable(info);
            }

            if (!canSubDownload) {
                MPMonitorManager.getInstance().reportBundleWarm(bundleName, info.getBundleVersion(), "10001");
            } else {
                String bundleKey = bundleInfo.getName() + "@" + bundleInfo.getBundleVersion() + "@" + bundleName;
                final boolean hasSubCache = storageManager.getCachedBundle(bundleKey) != null;
                if (!hasSubCache) {
                    // Same callback handling as for the main bundle; failures report 10003.
                    ioQueue.enqueueWarmUp(info, bundleKey, new _IOQTaskCallback() {
                        @Override
                        public void onIOQSuccess(_AbstractIOTask task) {
                            if (task != null) {
                                final BundleInfo info = task.taskContext.bundleInfo;
                                if (info != null) {
                                    MSI.publishEvent("MPBundleWarmSuccess+" + info.getName(), "Mach");
                                    MPMonitorManager.getInstance().reportBundleWarm(info.getName(), info.getBundleVersion(), "");
                                }
                            }
                        }

                        @Override
                        public void onIOQFailed(_AbstractIOTask task, Exception e) {
                            if (task != null) {
                                final BundleInfo info = task.taskContext.bundleInfo;
                                if (info != null) {
                                    MPMonitorManager.getInstance().reportBundleWarm(info.getName(), info.getBundleVersion(), "10003");
                                }
                            }
                        }
                    });
                } else {
                    MPMonitorManager.getInstance().reportBundleWarm(bundleName, info.getBundleVersion(), "10002");
                }
            }
        }

    }
}
